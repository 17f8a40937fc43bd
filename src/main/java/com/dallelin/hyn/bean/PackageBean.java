/*
 * Models a sellable package whose time fields arrive as strings and are turned into epoch
 * milliseconds by their getters, so every timing check compares longs. getStringToDate performs
 * that conversion for all six time fields, and isPublishing and getStatus combine the resulting
 * longs (plus goodsState) to decide whether the package is on sale and which stage label to show.
 * Each getter call reparses its string, so nothing parsed is cached.
 */
package com.dallelin.hyn.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackageBean {

    private String comboType;//套餐分类
    private String stagePrice;//分期信息
    private String price;//全款价格
    private String hotStartDate;//预热开始时间
    private String hotEndDate;//预热结束时间
    private String proStartDate;//发售开始时间
    private String proEndDate;//发售结束时间
    private String currentTime;//当前时间
    private String goodsState;//商品状态 02 发售中
    private String goodsInstId;//商品实例 ID
    private String isAuth;//是否认证 1已认证
    private String proFilesName;//套餐详情
    private String PROFILES;//套餐详情活动 URL
    private String proTitle;//产品title
    private String proIntroduction;//产品介绍
    private String updateTime;//更新时间
    private String pricingMethod;//计价方式
    private List<PackageLabe> proActiveLabelNames;//标签对应描述
    private boolean isRelationAgreement;//是否关联协议

    public String getStagePrice() {
        return stagePrice;
    }

    public void setStagePrice(String stagePrice) {
        this.stagePrice = stagePrice;
    }

    public String getComboType() {
        return comboType;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }

    public List<PackageLabe> getProActiveLabelNames() {
        return proActiveLabelNames;
    }

    public void setProActiveLabelNames(List<PackageLabe> proActiveLabelNames) {
        this.proActiveLabelNames = proActiveLabelNames;
    }

    public String getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(String pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    /**
     * Returns milliseconds, not the stored string; an empty or null currentTime becomes 0, and the
     * other date getters follow the same rule.
     */
    public long getCurrentTime() {
        return getStringToDate(currentTime);
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getPROFILES() {
        return PROFILES;
    }

    public void setPROFILES(String PROFILES) {
        this.PROFILES = PROFILES;
    }

    public String getProIntroduction() {
        return proIntroduction;
    }

    public void setProIntroduction(String proIntroduction) {
        this.proIntroduction = proIntroduction;
    }

    public long getUpdateTime() {
        return getStringToDate(updateTime);
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getProStartDate() {
        return getStringToDate(proStartDate);
    }

    public void setProStartDate(String proStartDate) {
        this.proStartDate = proStartDate;
    }

    public boolean getIsRelationAgreement() {
        return isRelationAgreement;
    }

    public void setIsRelationAgreement(boolean relationAgreement) {
        isRelationAgreement = relationAgreement;
    }

    public String getProTitle() {
        return proTitle;
    }

    public void setProTitle(String proTitle) {
        this.proTitle = proTitle;
    }

    /**
     * True only when isAuth is exactly "1"; null or any other string gives false, so the result is
     * never null.
     */
    public Boolean getIsAuth() {
        return "1".equals(isAuth);
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public long getHotEndDate() {
        return getStringToDate(hotEndDate);
    }

    public void setHotEndDate(String hotEndDate) {
        this.hotEndDate = hotEndDate;
    }

    public String getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(String goodsState) {
        this.goodsState = goodsState;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsInstId() {
        return goodsInstId;
    }

    public void setGoodsInstId(String goodsInstId) {
        this.goodsInstId = goodsInstId;
    }

    public String getProFilesName() {
        return proFilesName;
    }

    public void setProFilesName(String proFilesName) {
        this.proFilesName = proFilesName;
    }

    public long getProEndDate() {
        return getStringToDate(proEndDate);
    }

    public void setProEndDate(String proEndDate) {
        this.proEndDate = proEndDate;
    }

    public long getHotStartDate() {
        return getStringToDate(hotStartDate);
    }

    public void setHotStartDate(String hotStartDate) {
        this.hotStartDate = hotStartDate;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss in the default time zone into epoch milliseconds;
     * null or empty input returns 0 without parsing.
     */
    private long getStringToDate(String dateString) {
        if (TextUtils.isEmpty(dateString)){
            return 0;
        }
        // A new formatter per call keeps it unshared, which matters because SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Defaults to now: if parsing throws, the stack trace is printed and the device's current
        // time is returned, so a malformed string behaves like the present moment.
        Date date = new Date();
        try{
            date = formatter.parse(dateString);
        }catch(Exception e){
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 是否发售中
     */
    public boolean isPublishing() {
        // Requires goodsState "02" and a current time strictly between hotStartDate and
        // proEndDate; for example current 50, hot start 10 and end 100 give true, while current 10
        // gives false.
        return "02"
                .equals(goodsState) &&getCurrentTime() >getHotStartDate() &&getCurrentTime() < getProEndDate();
    }

    /**
     * 时间状态 预热 发售 已结束
     */
    public String getStatus() {
        // Compared against hotEndDate first; proStartDate and hotStartDate are not consulted.
        // Current 5 with hot end 10 gives 预热中; current 20 with hot end 10 and pro end 30 gives
        // 发售中; current 20 with a missing proEndDate (parsed as 0) gives 已结束.
        if (getCurrentTime()< getHotEndDate()) {
            return "预热中";
        } else if (getCurrentTime()> getHotEndDate() &&getCurrentTime()< getProEndDate()) {
            return "发售中";
        } else{
            return "已结束";
        }
    }

    /**
     * Pairs a label id with its display name for the entries of proActiveLabelNames.
     */
    public static class PackageLabe {
        private String labelId;
        private String labelName;

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
