/*
 * Shows each popular activity as a picture card; a tap records a banner tracking event and then
 * opens the detail screen for that item.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;

import java.util.List;

public class PopularActivitiesListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
  private Context context;

  public PopularActivitiesListAdapter(Context context, List<ProductBean> data) {
    super(R.layout.hyq_item_popular_activities, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, final ProductBean bean) {

    ImageView img_hot_activity = helper.getView(R.id.img_hot_activity);
    // A failed load shows a placeholder made for hot activities, not the package placeholder that
    // the other adapters use.
    Glide.with(context)
        .load(bean.getPicUrl())
        .error(R.mipmap.icon_zhanwei_hot_activity)
        .into(img_hot_activity);

    helper.getView(R.id.card_hot_activity).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        //埋点 热门活动
        ZhugeModel.clickRMHDBanner(context);
        // The tracking call carries only the context and no product data; navigation follows it.
        HynUtils.turnToProductDetai(context, bean);
      }
    });

  }
}
