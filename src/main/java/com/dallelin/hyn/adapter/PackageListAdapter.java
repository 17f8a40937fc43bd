/*
 * Renders promotion package rows: title, formatted price with a unit label, optional introduction,
 * the first profile image, and a click that opens the package detail page. Each row is styled by
 * the bean's current time against the warm-up end and promotion end times. The warm-up styling
 * arms a countdown whose end callback restyles the same row for the on-sale phase. The on-sale
 * countdown's end posts a refresh event on the default EventBus, and authentication and agreement
 * flags can override the buy label.
 */
package com.dallelin.hyn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynConstants;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.PackageBean;
import com.dallelin.hyn.jsbridge.HynJsParams;
import com.dallelin.hyn.widget.HynCountDownView;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PackageListAdapter extends BaseQuickAdapter<PackageBean, BaseViewHolder> {
    private Context context;


    public PackageListAdapter(Context context, List<PackageBean> data) {
        super(R.layout.hyn_item_package, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PackageBean packageBean) {


        baseViewHolder.setText(R.id.tv_package_title, packageBean.getProTitle());

        // The default stays "待定" when the raw price is exactly "待定". In that case the unit label
        // is hidden and the raw value is never parsed.
        String priceStr = "待定";
        if ("待定".equals(packageBean.getPrice())) {
            baseViewHolder.setGone(R.id.tv_danwei, true);
        } else {
            // Pricing method "02" holds a range. Only the part before the first "-" is shown, so
            // "100-200" becomes "100.00" followed by "元/方 起". A value like "-200" leaves an empty
            // first part, and the price falls back to "待定".
            if (!TextUtils.isEmpty(packageBean.getPrice()) && ("02".equals(packageBean.getPricingMethod()))) {
                String[] split = packageBean.getPrice().split("-");
                String startPrice = split[0];
                if (TextUtils.isEmpty(startPrice) || "null".equals(startPrice)) {
                    priceStr = "待定";
                } else {
                    priceStr = formatDecimal(startPrice);
                }
                baseViewHolder.setText(R.id.tv_danwei, "元/方 起");
            } else {
                // Any other value goes through formatDecimal. For example, "35" becomes "35.00",
                // and a value that cannot be parsed is shown unchanged.
                priceStr = formatDecimal(packageBean.getPrice());
                baseViewHolder.setText(R.id.tv_danwei, "元/方");
            }
            // The unit is made visible again in both priced branches because a recycled row may
            // have hidden it for a "待定" item.
            baseViewHolder.setGone(R.id.tv_danwei, false);
        }

        baseViewHolder.setText(R.id.price, priceStr);
        HynCountDownView hynCountDownView = baseViewHolder.findView(R.id.package_countdown);
        // Warm-up runs before the hot end time and on-sale runs from the hot end up to the
        // promotion end. Neither branch runs once the promotion end time has been reached.
        if (packageBean.getCurrentTime() < packageBean.getHotEndDate()) {//预热期
            setHotStatus(baseViewHolder, packageBean, hynCountDownView);
        } else if (packageBean.getCurrentTime() >= packageBean.getHotEndDate() && packageBean.getCurrentTime() < packageBean.getProEndDate()) {//促销期
            setProStatus(baseViewHolder, packageBean, hynCountDownView, packageBean.getCurrentTime());
        }


        // Visibility is set in both branches so a recycled row never shows a previous item's
        // introduction.
        if (TextUtils.isEmpty(packageBean.getProIntroduction())) {
            baseViewHolder.setGone(R.id.tv_package_introduction, true);
        } else {
            baseViewHolder.setGone(R.id.tv_package_introduction, false);
            baseViewHolder.setText(R.id.tv_package_introduction, packageBean.getProIntroduction());
        }

        // Only the first comma-separated profile entry is appended to the fixed image path. When
        // there are no profiles, an empty string is loaded, with the placeholder set as the error
        // image.
        String imgUrl = TextUtils.isEmpty(packageBean.getPROFILES()) ? "" : "https://hyn-ennec-prod.torlalia.com.cn/tcapi/torlalia/new/fileInfo/img/" + packageBean.getPROFILES().split(",")[0];
        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.hyn_icon_placeholder_package)
                .skipMemoryCache(true)
                .into((ImageView) baseViewHolder.getView(R.id.img_package));

        // The listener is replaced on every bind so that it captures this row's bean. It records
        // the click through ZhugeModel before opening the web detail page with the package's goods
        // instance id appended as "&id=".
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
     * 预热期套餐状态改变
     */
    private void setHotStatus(BaseViewHolder baseViewHolder, PackageBean packageBean, HynCountDownView hynCountDownView) {
        // Every view that setProStatus touches is restyled here too, so a recycled on-sale row is
        // fully returned to the warm-up look.
        baseViewHolder.setTextColor(R.id.price, Color.parseColor("#F09918"));
        baseViewHolder.setTextColor(R.id.tv_package_title, Color.parseColor("#1C1C1E"));
        baseViewHolder.setTextColor(R.id.tv_danwei, Color.parseColor("#F09918"));
        baseViewHolder.setBackgroundColor(R.id.v_fengexian, Color.parseColor("#F7FAFF"));
        baseViewHolder.setTextColor(R.id.tv_package_introduction, Color.parseColor("#3D3E42"));
        baseViewHolder.setBackgroundColor(R.id.ll_package_detail, Color.parseColor("#FFFFFF"));
        baseViewHolder.setBackgroundResource(R.id.rl_action_status, R.drawable.shape_orange_radius);
        baseViewHolder.setBackgroundResource(R.id.tv_package_status, R.mipmap.hyn_icon_package_orange_status1);
        baseViewHolder.setImageResource(R.id.img_status1, R.mipmap.hyn_icon_package_orange_status2);
        baseViewHolder.setImageResource(R.id.img_status2, R.mipmap.hyn_icon_package_orange_status3);
        baseViewHolder.setText(R.id.tv_authentication, "即将开放购买");
        baseViewHolder.setBackgroundResource(R.id.tv_authentication, R.drawable.shape_orange_forbidden_radius);
        baseViewHolder.setTextColor(R.id.tv_authentication,Color.parseColor("#FFFFFF"));
        baseViewHolder.setText(R.id.tv_package_status, "预热中");
        // The countdown runs from the bean's current time up to the warm-up end.
        hynCountDownView.setTime(packageBean.getHotEndDate(), packageBean.getCurrentTime());
        hynCountDownView.setBgColor("#FFA046");
        hynCountDownView.setCountDownCallBack(new HynCountDownView.ICountDownCallBack() {
            @Override
            public void countDownCallBack(long time) {

            }

            @Override
            public void onTimeEnd() {
                // When warm-up ends, the row is restyled in place for the on-sale phase. The
                // promotion start date is passed as the countdown's current time instead of the
                // bean's current time, which is now stale.
                setProStatus(baseViewHolder, packageBean, hynCountDownView, packageBean.getProStartDate());
            }
        });
    }

    /**
     * Applies the on-sale styling and buy label, then arms a countdown to the promotion end, using
     * setCurrentTime as the countdown's starting point. It is reached either directly from convert
     * or from the warm-up countdown's end callback.
     */
    private void setProStatus(BaseViewHolder baseViewHolder, PackageBean packageBean, HynCountDownView hynCountDownView, long setCurrentTime) {
        baseViewHolder.setTextColor(R.id.price, Color.parseColor("#FFFFFF"));
        baseViewHolder.setTextColor(R.id.tv_package_title, Color.parseColor("#FFFFFF"));
        baseViewHolder.setTextColor(R.id.tv_danwei, Color.parseColor("#FFFFFF"));


        baseViewHolder.setTextColor(R.id.tv_package_introduction, Color.parseColor("#E8F6FF"));
        baseViewHolder.setBackgroundColor(R.id.ll_package_detail, Color.parseColor("#0473FF"));
        baseViewHolder.setBackgroundColor(R.id.v_fengexian, Color.parseColor("#99C4E0FF"));
        baseViewHolder.setBackgroundResource(R.id.rl_action_status, R.drawable.shape_blue_radius);
        baseViewHolder.setBackgroundResource(R.id.tv_package_status, R.mipmap.hyn_icon_package_status1);
        baseViewHolder.setImageResource(R.id.img_status1, R.mipmap.hyn_icon_package_status2);
        baseViewHolder.setImageResource(R.id.img_status2, R.mipmap.hyn_icon_package_status3);
        baseViewHolder.setText(R.id.tv_authentication, "立即购买");
        baseViewHolder.setBackgroundResource(R.id.tv_authentication, R.drawable.shape_whitecircle_radius);
        baseViewHolder.setTextColor(R.id.tv_authentication,Color.parseColor("#0473FF"));
        baseViewHolder.setText(R.id.tv_package_status, "发售中");
        // The end time is always the promotion end. Only the reference time differs between the
        // two callers.
        hynCountDownView.setTime(packageBean.getProEndDate(), setCurrentTime);
        hynCountDownView.setBgColor("#3286fe");
        hynCountDownView.setCountDownCallBack(new HynCountDownView.ICountDownCallBack() {
            @Override
            public void countDownCallBack(long time) {

            }

            @Override
            public void onTimeEnd() {

                // Reaching the promotion end posts a "refresh_package" message with empty params
                // on the default EventBus; this adapter does not rebind the row itself.
                EventBus.getDefault().post(new MessageEvent("refresh_package", new HynJsParams()));
            }
        });

        // These checks run after the default "立即购买" label so that they can replace it. A missing
        // authentication is checked first and wins over a missing agreement.
        if (!packageBean.getIsAuth()) {
            baseViewHolder.setBackgroundResource(R.id.tv_authentication, R.drawable.shape_whitecircle_radius);
            baseViewHolder.setText(R.id.tv_authentication, "未资质认证，无法参与活动");
            baseViewHolder.setTextColor(R.id.tv_authentication, Color.parseColor("#0473FF"));
        } else if (!packageBean.getIsRelationAgreement()) {
            baseViewHolder.setBackgroundResource(R.id.tv_authentication, R.drawable.shape_whitecircle_radius);
            baseViewHolder.setText(R.id.tv_authentication, "未签署合同，无法参与活动");
            baseViewHolder.setTextColor(R.id.tv_authentication, Color.parseColor("#0473FF"));
        }

    }

    private String parseProIntroduction(String s) {
        return s.length() > 60 ? s.substring(0, 60) + "..." : s;
    }

    private void enterH5Page(String url) {
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(url), true, 0, "", false, false, true));
        getContext().startActivity(intent);
    }

    /**
     * Returns two decimal places. Whole numbers are formatted with "%.2f" in the default locale,
     * and fractions are truncated rather than rounded, so "12.349" gives "12.34".
     */
    public String formatDecimal(String priceStr) {
        try {
            double price = Double.parseDouble(priceStr);
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.DOWN);
            if (price == (long) price) {//如果是整数，保留2位小数
                return String.format(Locale.getDefault(), "%.2f", price);
            } else {
                return df.format(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure, including null or empty input, ends here and returns the input
        // unchanged.
        return priceStr;
    }


}
