/*
 * Renders package rows in a second layout: title, price text with a unit label whose visibility
 * depends on the price, a base-package badge, optional introduction, a wrapping row of activity
 * labels, the first profile image, and a click that opens the detail page. Prices come from
 * processPrice: for pricing method "02", a JSON list of step prices is turned into a min~max
 * range; otherwise, or when no steps parse, the fixed price is checked against the literal values
 * "0" and "待定" and a numeric pattern.
 */
package com.dallelin.hyn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallelin.hyn.HynConstants;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.PackageBean;
import com.dallelin.hyq.adapter.PackageLabelAdapter;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PkgListAdapter2 extends BaseQuickAdapter<PackageBean, BaseViewHolder> {
    private Context context;


    public PkgListAdapter2(Context context, List<PackageBean> data) {
        super(R.layout.hyn_item_package2, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PackageBean packageBean) {


        baseViewHolder.setText(R.id.tv_package_title, packageBean.getProTitle());
        PriceUnit priceUnit = processPrice(packageBean.getPricingMethod(), packageBean.getStagePrice(), packageBean.getPrice());
        // The unit label is shown only when the price is numeric or a step range.
        baseViewHolder.setGone(R.id.tv_danwei,!priceUnit.unit);
        baseViewHolder.setText(R.id.price, priceUnit.price);
        // The badge is visible only when the combo type is exactly "1".
        baseViewHolder.setGone(R.id.img_jichutaocan,!"1".equals(packageBean.getComboType()));

        if (TextUtils.isEmpty(packageBean.getProIntroduction())) {
            baseViewHolder.setGone(R.id.tv_package_introduction, true);
        } else {
            baseViewHolder.setGone(R.id.tv_package_introduction, false);
            baseViewHolder.setText(R.id.tv_package_introduction, packageBean.getProIntroduction());
        }

        RecyclerView labelRecyclerView=baseViewHolder.findView(R.id.ty_package_label);
        // A fresh flex layout manager with row direction is built on every bind, so the labels
        // wrap onto new lines when they overflow the width.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);

        layoutManager.setFlexDirection(FlexDirection.ROW);

        // 复用的条目已有间距装饰，不重复添加
        if (labelRecyclerView.getItemDecorationCount() == 0) {
            labelRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScreenUtil.dip2px(context,4)));
        }

        labelRecyclerView.setLayoutManager(layoutManager);
        // Each bind gets a new label adapter over this bean's label names, which replaces whatever
        // a recycled row held.
        PackageLabelAdapter packageLabelAdapter = new PackageLabelAdapter(context, packageBean.getProActiveLabelNames());
        labelRecyclerView.setAdapter(packageLabelAdapter);

        String imgUrl = TextUtils.isEmpty(packageBean.getPROFILES()) ? "" : "https://hyn-ennec-prod.torlalia.com.cn/tcapi/torlalia/new/fileInfo/img/" + packageBean.getPROFILES().split(",")[0];
        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.hyn_icon_placeholder_package)
                .skipMemoryCache(true)
                .into((ImageView) baseViewHolder.getView(R.id.img_package));

        // Same detail navigation as the other package list: the click is recorded through
        // ZhugeModel, then the web page opens with "&id=" plus the goods instance id.
        baseViewHolder.getView(R.id.ll_package_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入热点套餐详情详情
                ZhugeModel.clickPackageBuy(context,packageBean.getGoodsInstId(),packageBean.getProTitle(),"");

                Intent intent = new Intent(context, TradeX5WebViewActivity.class);
                intent.putExtras(TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(HynConstants.H5PACKAGEDETAILLINK) + "&id=" + packageBean.getGoodsInstId(), true, 0, "", false, false, true));
                context.startActivity(intent);
            }
        });
    }
    /**
     * Step pricing applies only when pricingMethod is "02" and stagePrice is a JSON string that
     * parses to a non-empty list. Any other case falls through to the fixed-price checks.
     */
    public PriceUnit processPrice(String pricingMethod, Object stagePrice, String price) {
        if ("02".equals(pricingMethod)) {
            List<StepPrice> stepPriceList = new ArrayList<>();
            if(stagePrice instanceof String){
                String stagePriceStr = (String) stagePrice;
                try{
                    // Parse errors leave an empty list, and Gson returns null for a "null" string,
                    // so the check below guards both.
                    stepPriceList = new Gson().fromJson(stagePriceStr, new TypeToken<List<StepPrice>>(){}.getType());
                }catch (Exception e){
                    stepPriceList = new ArrayList<>();
                }
            }
            // 处理阶梯价格
            if (stepPriceList != null && stepPriceList.size() > 0) {
                // The first tier's price seeds the running minimum.
                double maxPrice=0,minPrice=stepPriceList.get(0).getPrice();
                for (StepPrice stepPrice : stepPriceList) {
                    if(stepPrice.getPrice()<minPrice){
                        minPrice=stepPrice.getPrice();
                    }
                    if(stepPrice.getPrice()>maxPrice){
                        maxPrice=stepPrice.getPrice();
                    }
                }
                // With tier prices 5 and 3, the result is "3.0~5.0". The text comes from
                // concatenating doubles, so whole prices still carry ".0".
                return new PriceUnit(minPrice+"~"+maxPrice, true);
            }
        }
        // 处理固定价格
        if ("0".equals(price)) {
            return new PriceUnit("0", true);
        } else if ("待定".equals(price)) {
            return new PriceUnit("待定", false);
        } else {
            // A null or non-numeric price, such as "abc", shows "-" with no unit.
            if (!isNumeric(price)) {
                return new PriceUnit("-", false);
            }
            return new PriceUnit(price, true);
        }
    }

    public  boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // This accepts an optional minus sign, digits, and an optional fraction, so "12.5" and
        // "-3" pass, while ".5" and "1e3" do not.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Pairs the text to show with whether the unit label should be visible.
     */
    static class PriceUnit {
        private String price;
        private boolean unit;

        public PriceUnit(String price, boolean unit) {
            this.price = price;
            this.unit = unit;
        }
    }
// 内部类 StepPrice
    static class StepPrice {
        /**
         * Gson fills these fields from JSON keys of the same names. Only price is read when the
         * range is built.
         */
        private String stepGvStart;
        private String stepGvEnd;
        private double price;

        public String getStepGvStart() {
            return stepGvStart;
        }

        public void setStepGvStart(String stepGvStart) {
            this.stepGvStart = stepGvStart;
        }

        public String getStepGvEnd() {
            return stepGvEnd;
        }

        public void setStepGvEnd(String stepGvEnd) {
            this.stepGvEnd = stepGvEnd;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }





}
