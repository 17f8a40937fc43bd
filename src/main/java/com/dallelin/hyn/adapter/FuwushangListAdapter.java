/*
 * Binds each service-provider entry to a card row that shows its name and marks the current entry
 * with a visible check image and its own background. The last row in the list also gets a 10dp
 * bottom margin, which keeps the final card off the list's end.
 */
package com.dallelin.hyn.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.iot.R;
import com.dallelin.utils.ScreenUtil;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.List;

public class FuwushangListAdapter extends BaseQuickAdapter<FuwushangBean, BaseViewHolder> {
    private Context context;

    public FuwushangListAdapter(Context context, List<FuwushangBean> data) {
        super(R.layout.hyq_adapter_fuwushang_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FuwushangBean fuwushangBean) {
        baseViewHolder.setText(R.id.tv_list_fuwushang_name,fuwushangBean.getName());
        baseViewHolder.setVisible(R.id.img_fuwushang_choose,fuwushangBean.isCurrentFWS());
        // Both branches set the background because row views are recycled, and a card styled as
        // current would otherwise keep that look when it is bound to another item.
        if (fuwushangBean.isCurrentFWS()) {
            baseViewHolder.setBackgroundColor(R.id.card_fuwushanga_item_root, Color.parseColor("#FFFFFF"));
        } else {
            baseViewHolder.setBackgroundColor(R.id.card_fuwushanga_item_root, Color.parseColor("#99DAEDFF"));
        }
        // With five items, only the bean at index 4 gets the margin. Every other row is reset to 0
        // for the same recycling reason.
        if(getItemPosition(fuwushangBean)==getItemCount()-1){
            PViewSizeUtils.setMarginBottom(baseViewHolder.getView(R.id.card_fuwushanga_item_root), ScreenUtil.dip2px(getContext(), 10));
        } else {
            PViewSizeUtils.setMarginBottom(baseViewHolder.getView(R.id.card_fuwushanga_item_root), 0);
        }
    }
}
