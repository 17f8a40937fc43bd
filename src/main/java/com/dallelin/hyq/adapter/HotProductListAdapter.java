/*
 * Shows hot products as cards whose width comes from the screen width, so that two fit side by
 * side, each with a name, description and picture. Tapping a card records a tracking event with
 * the product name and id, then opens the product detail screen. enterH5Page builds an intent for
 * the in-app web view around an adjusted URL and starts it.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.ScreenUtil;

import java.util.List;

public class HotProductListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context context;

    public HotProductListAdapter(Context context, List<ProductBean> data) {
        super(R.layout.hyq_item_hot_product, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductBean bean) {
        View card_hot_product_root=helper.getView(R.id.card_hot_product_root);
        ImageView img_hyq_hot_product=helper.getView(R.id.img_hyq_hot_product);
        /**
         * 根据屏幕宽度动态设置宽度
         */
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (ScreenUtil.getWidth(context)- ScreenUtil.dip2px(context,50))/2
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last item is found by comparing its position plus one with the item count; both
        // branches set a zero end margin, so the last card is laid out like the rest.
        if (getItemCount() == getItemPosition(bean)+1) {
            layoutParams.setMarginEnd(ScreenUtil.dip2px(context, 0));
        } else {
            layoutParams.setMarginEnd(ScreenUtil.dip2px(context, 0));
        }
        // Card width is the screen width minus 50dp, halved: if the screen is 1080px wide and 50dp
        // comes to 150px, each card is (1080 − 150) / 2 = 465px wide, and its height wraps the
        // content.
        card_hot_product_root.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, bean.getName());

        helper.setText(R.id.tv_content_desc, bean.getContentDesc());
        // The memory cache is skipped, so each bind loads the picture again from disk or the
        // network; a failed load shows the package placeholder.
        Glide.with(context)
                .load(bean.getPicUrl())
                .error(R.mipmap.hyn_icon_placeholder_package)
                .skipMemoryCache(true) // 不使用内存缓存
                .into(img_hyq_hot_product);

        card_hot_product_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the id as text are sent for tracking before the detail screen
                // opens.
                ZhugeModel.clickJXCPDetail(context, bean.getName(), bean.getId() + "");
                HynUtils.turnToProductDetai(context, bean);
            }
        });
    }

    public void enterH5Page(String url) {
        // Started from the base adapter's getContext() rather than the stored context.
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        Bundle bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(url),
                true, 0, "" , false, false, true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
