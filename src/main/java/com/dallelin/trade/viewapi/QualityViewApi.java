/*
 * Defines the callbacks a qualification screen must offer. Most void methods push results to the
 * screen: messages, company and auth data, a selected certificate image per certificate kind,
 * uploaded photos and errors. The getters let a caller read back the entered form values and the
 * certificate list.
 */
package com.dallelin.trade.viewapi;

import com.dallelin.trade.entity.auth.CertificatesEntity;
import com.dallelin.trade.net.bean.user.AuthInfoBean;
import com.dallelin.trade.net.bean.user.CustomerExtBean;

import java.util.List;

public interface QualityViewApi {

    void showToast(String content);

    /**
     * The buyer and seller flags come with the extension bean and the sfxcybgs string, which are
     * passed on unchanged.
     */
    void refushCompany(boolean isBuyer, boolean isSeller, CustomerExtBean customerExtBean,String sfxcybgs);


    //设置营业执照1图片
    void setYinye1Url(String yinye1, String imagePath);


    //刷新选中营业照片
    void refushSelectPhotoForLisence(boolean isSelect, boolean is1, CertificatesEntity s);


    void refushCompanyInfo(AuthInfoBean authInfoBean);



    //刷新安全生产许可证
    void refushSelectPhotoForSafe(boolean isSelect, CertificatesEntity s);

    //刷新危险化学品
    void refushSelectPhotoForDangrous(boolean isSelect, CertificatesEntity s);

    //刷新税务登记证
    void refushSelectPhotoForTax(boolean isSelect, CertificatesEntity s);

    //刷新一般纳税人
    void refushSelectPhotoForCode(boolean isSelect, CertificatesEntity s);

    //刷新受托证明
    void refushSelectPhotoForTrust(boolean isSelect, CertificatesEntity s);
    /**
     * 显示资质或股东界面
     */
    void toShowView();

    void showQualificationError(String message);
    //提交照片成功
    void submitPhotoSuccess(String url, String type);

    /**
     * Takes the same buyer and seller flags as refushCompany; is3To1 below reads the resulting
     * mode back.
     */
    void show3to1(boolean isBuyer, boolean isSeller);

    boolean is3To1();


    void showQualityView(boolean b);

    String getUserName();

    String getCompanyName();

    String getCompanyStyle();

    String getAddress();

    String getAuthName();

    String getAuthCardNumber();

    String getCityCode();

    String getProvinceCode();

    String getCountyCode();

    String getLicenseNo();

    String getTelNo();

    String getAuthType();

    /**
     * Returns the certificate entries gathered on the screen for submission.
     */
    List<CertificatesEntity> getSubmitData();

    void success();

    /**
     * Reports which roles are applied for.
     */
    boolean isApplayBuyer();
    boolean isApplaySeller();
}
