/*
 * Backs a list of key/value rows, each a map read through its "value" and "key" entries, in one of
 * two modes fixed at construction. In single-check mode a row tap is reported to whichever of the
 * two listeners is set. In multi-check mode a tap toggles the row's checkbox and adds or removes
 * that row's map in dataListChecked, which callers read for the current selection.
 */
package com.dallelin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.iot.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonSelectAdapter extends BaseAdapter {
    private List<Map<String,String>> dataList = new ArrayList<>();
    /**
     * Selection set used only in multi-check mode. Rows are matched by map equality, so two rows
     * whose maps hold the same entries show as checked together.
     */
    public List<Map<String,String>> dataListChecked = new ArrayList<>();
    private Context context;
    private ItemClickListener itemClickListener; //自定义列表点击事件监听
    private boolean singleCheck;//是否单选
    private ItemClickOnListener itemClickOnListener; //自定义列表点击事件监听

    //自定义列表点击事件监听接口
    public interface ItemClickListener {
       void OnListItemClickListener(int pos);
    }
    //自定义列表点击事件监听接口
    public interface ItemClickOnListener {
        void OnListItemClickListener(String value,String key);
    }

    /**
     * The given list is kept by reference, not copied; a null list gives a count of zero.
     */
    public CommonSelectAdapter(Context context, List<Map<String,String>> dataList, boolean singleCheck) {
        this.context = context;
        this.dataList = dataList;
        this.singleCheck = singleCheck;
    }
    @Override
    public int getCount() {
        if(dataList==null){
            return 0;
        }
        return dataList.size();
    }
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Reuses the recycled row's cached holder when there is one; otherwise it inflates the row
        // and stores its views in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popdialog_item, null);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            viewHolder.messageRl = (RelativeLayout) convertView.findViewById(R.id.messageRl);
            viewHolder.checkBox = convertView.findViewById(com.lihang.R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if(singleCheck) {
            viewHolder.checkBox.setVisibility(View.GONE);
            // The listener is set again on every bind because a recycled row may still hold a
            // listener that captured a different position.
            viewHolder.messageRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnListItemClickListener(position);
                    }

                    if (itemClickOnListener != null) {
                        // If both listeners are set, both fire: first with the position, then with
                        // the row's value and key.
                        itemClickOnListener.OnListItemClickListener((String) ((Map<String, Object>) getItem(position)).get("value"), (String) ((Map<String, Object>) getItem(position)).get("key"));
                    }

                }
            });
        }else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The check state comes from dataListChecked rather than from the recycled view, so a
            // reused row does not keep the previous row's check.
            viewHolder.checkBox.setChecked(dataListChecked.contains(dataList.get(position)));
            CheckBox checkBoxTemp = viewHolder.checkBox;
            viewHolder.messageRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the state before flipping it: an unchecked box becomes checked and its
                    // map is appended, while a checked box becomes unchecked and the first equal
                    // map is removed.
                    boolean isChecked = checkBoxTemp.isChecked();
                    checkBoxTemp.setChecked(!isChecked);
                    if(!isChecked){
                       dataListChecked.add(dataList.get(position));
                    }else{
                        dataListChecked.remove(dataList.get(position));
                    }
                }
            });
        }

        String message = (String)((Map<String,Object>) getItem(position)).get("value");
        viewHolder.tv_message.setText(message);

        // Only the last row hides tv_line. For example, with 3 rows, positions 0 and 1 show it and
        // position 2 does not.
        if(position==getCount()-1)
            viewHolder.tv_line.setVisibility(View.GONE);
        else
            viewHolder.tv_line.setVisibility(View.VISIBLE);

        return convertView;
    }
    private class ViewHolder {
        private TextView tv_message,tv_line;
        private RelativeLayout messageRl;
        private CheckBox checkBox;
    }

    public void setOnItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }
    public void setItemClickOnListener(ItemClickOnListener itemClickOnListener) {
        this.itemClickOnListener=itemClickOnListener;
    }
}
