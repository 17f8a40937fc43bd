/*
 * Shows the featured-service section as picture cards. Each tap records a tracking event with the
 * product id and then opens that product's detail screen. enterH5Page builds an intent for the
 * in-app web view with an adjusted URL and starts it from the adapter's context.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

import java.util.List;

/**
 * 特色服务模块
 */
public class TeseFuwuListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
  private Context context;

  public TeseFuwuListAdapter(Context context, List<ProductBean> data) {
    super(R.layout.hyq_item_tesefuwu, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, final ProductBean bean) {

    ImageView img=helper.getView(R.id.img_hot_activity);
    // The memory cache is skipped, so the picture is loaded again on each bind; a failed load
    // shows the package placeholder.
    Glide.with(context)
        .load(bean.getPicUrl())
        .error(R.mipmap.hyn_icon_placeholder_package)
        .skipMemoryCache(true) // 不使用内存缓存
        .into(img);

    // The listener sits on the card container, so a tap anywhere on the card counts.
    helper.getView(R.id.card_hyq_tesefuwu).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The id is joined to an empty string so it is sent as text.
        ZhugeModel.clickTSFW(context, bean.getId()+"");
        HynUtils.turnToProductDetai(context, bean);
      }
    });
  }

  public void enterH5Page(String url) {
    // Started from the base adapter's getContext(), not the stored context; the bundle's other
    // arguments are the same on every call.
    Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
    Bundle bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(url),
        true, 0, "" , false, false, true);
    intent.putExtras(bundle);
    getContext().startActivity(intent);
  }
}
