/*
 * Shows each package label as text with an optional icon chosen by the label id. The ids "1", "2"
 * and "3" each map to their own icon and make it visible; any other id hides the icon, so only the
 * text remains.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.bean.PackageBean;
import com.dallelin.iot.R;

import java.util.List;

public class PackageLabelAdapter extends BaseQuickAdapter<PackageBean.PackageLabe, BaseViewHolder> {
  private Context context;

  public PackageLabelAdapter(Context context, List<PackageBean.PackageLabe> data) {
    super(R.layout.hyq_item_package_label, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, final PackageBean.PackageLabe bean) {
    // A switch on a String compares with equals, so a null label id would throw a
    // NullPointerException here.
    switch (bean.getLabelId()) {
      case "1":
        //大客户
        helper.setImageResource(R.id.img_pkg_label, R.mipmap.icon_dakehu);
        helper.setGone(R.id.img_pkg_label,false);
        break;
      case "2":
        //点赞
        helper.setImageResource(R.id.img_pkg_label, R.mipmap.icon_dianzan);
        helper.setGone(R.id.img_pkg_label,false);
        break;
      case "3":
        //热卖
        helper.setImageResource(R.id.img_pkg_label, R.mipmap.icon_remai);
        helper.setGone(R.id.img_pkg_label,false);
        break;
      default:
        //默认隐藏图标
        helper.setGone(R.id.img_pkg_label,true);
        break;
    }

    // The label name is set in every case, including unknown ids.
    helper.setText(R.id.tv_pkg_label, bean.getLabelName());

  }
}
