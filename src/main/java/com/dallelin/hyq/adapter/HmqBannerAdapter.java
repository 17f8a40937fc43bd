/*
 * Feeds product images into a banner carousel. Each page loads the ProductBean picture with Glide,
 * falling back to a placeholder on error. A tap logs the product name, id and position, then opens
 * the product detail through HynUtils. enterH5Page opens a URL, rewritten by HynUtils.modfiyUrl,
 * in TradeX5WebViewActivity.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class HmqBannerAdapter extends BannerImageAdapter<ProductBean> {

    private Context context;


    public HmqBannerAdapter(Context context, List<ProductBean> datas) {
        super(datas);
        this.context=context;
    }


    @Override
    public void onBindView(BannerImageHolder holder, ProductBean data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(context)
                .load(data.getPicUrl())
                .error(R.mipmap.hyn_icon_placeholder_package)
                .skipMemoryCache(true)
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and position are turned into strings by concatenation before they are
                // logged.
                ZhugeModel.clickHmqBanner(context, data.getName(), data.getId() + "", position + "");
                HynUtils.turnToProductDetai(context, data);
            }
        });
    }

    public void enterH5Page(String url){

        Intent intent = new Intent(context, TradeX5WebViewActivity.class);
        // The arguments follow getMyBundle's order: empty title, fullscreen true, toolbar 0, no
        // color, not home page, not secret screen, from trade app true.
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("",  HynUtils.modfiyUrl(url) , true, 0, "", false, false, true));
        context.startActivity(intent);

    }
}
