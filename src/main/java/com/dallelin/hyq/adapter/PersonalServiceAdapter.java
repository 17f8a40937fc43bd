/*
 * Lists service provider names, showing at most two rows until expand is called; collapse goes
 * back to two. Both methods flip the isExpanded flag and refresh the whole list.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.iot.R;

import java.util.List;

public class PersonalServiceAdapter extends BaseQuickAdapter<FuwushangBean,BaseViewHolder> {
    private Context context;
    /**
     * Kept so getItemCount counts the same list the adapter was built with.
     */
    private List<FuwushangBean> dataList;
    private boolean isExpanded = false;

    public PersonalServiceAdapter(Context context, List<FuwushangBean> dataList) {
        super(R.layout.layout_item_service, dataList);
        this.context = context;
        this.dataList=dataList;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuwushangBean item) {
        helper.setText(R.id.tv_content, item.getName());
    }

    @Override
    public int getItemCount() {
        // When collapsed, 5 providers show 2 rows, 1 provider shows 1 row, and an empty list shows
        // none.
        if (isExpanded) {
            return dataList.size();
        } else {
            return Math.min(dataList.size(), 2);
        }
    }

    public void expand() {
        isExpanded = true;
        // A full refresh is needed because the row count changes while the data stays the same.
        notifyDataSetChanged();
    }

    public void collapse() {
        isExpanded = false;
        notifyDataSetChanged();
    }
}
