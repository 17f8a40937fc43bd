/*
 * Renders month chips with one selected chip. currentPosition starts at 0, and convert styles each
 * chip as selected or not by comparing its adapter position with it. A tap stores the tapped
 * position and calls notifyDataSetChanged, so every chip is restyled. The choice is only kept in
 * the adapter.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyq.bean.GasMonthBean;
import com.dallelin.iot.R;

import java.util.List;

public class GasMonthListAdapter extends BaseQuickAdapter<GasMonthBean, BaseViewHolder> {
    private Context context;
    private int currentPosition = 0;


    public GasMonthListAdapter(Context context, List<GasMonthBean> data) {

        super(R.layout.hyq_item_gas_month, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           GasMonthBean item) {
        if (getItemPosition(item) == currentPosition) {
            helper.getView(R.id.rl_month).setBackgroundResource(R.drawable.hyq_main_month_full_bg);
            helper.setVisible(R.id.img_polygon, true);
            helper.setTextColor(R.id.tv_month, Color.parseColor("#FFFFFF"));
        } else {
            helper.getView(R.id.rl_month).setBackgroundResource(R.drawable.hyq_main_month_bg);
            // Unselected chips hide the pointer image completely rather than just making it
            // invisible.
            helper.setGone(R.id.img_polygon, true);
            helper.setTextColor(R.id.tv_month, Color.parseColor("#6BB3FF"));
        }

        helper.getView(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = getItemPosition(item);
                notifyDataSetChanged();
            }
        });

    }


}
