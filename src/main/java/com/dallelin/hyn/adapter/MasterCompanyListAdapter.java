/*
 * Shows a list of company names, one per row, by writing each string from the supplied list into
 * the row's name text view; no click handling or other per-row state is set up.
 */
package com.dallelin.hyn.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.iot.R;

import java.util.List;

public class MasterCompanyListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;


    public MasterCompanyListAdapter(Context context, List<String> data) {
        super(R.layout.hyn_item_master_company, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String companyName) {
        baseViewHolder.setText(R.id.tv_companyname, companyName);
    }







}
