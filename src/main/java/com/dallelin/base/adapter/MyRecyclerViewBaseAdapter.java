/*
 * RecyclerView adapter base that holds an optional context and its own copy of the item list, with
 * holder creation and binding left to subclasses. setData copies the list and then refreshes
 * everything. justSetDate only copies, so the caller must notify itself.
 */
package com.dallelin.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyRecyclerViewBaseAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    private Context mContext;
    private ArrayList<T> listData;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<T> data) {
        justSetDate(data);
        notifyDataSetChanged();
    }

    public void justSetDate(List<T> data) {
        if (null != data) {
            // The argument must really be an ArrayList for this cast and the clone to work.
            listData = (ArrayList<T>) data;
            listData = (ArrayList<T>) listData.clone();
        } else {
            listData = null;
        }
    }

    public ArrayList<T> getData() {
        return listData;
    }

    @Override
    public int getItemCount() {
        return null == listData ? 0 : listData.size();
    }

    public void upData(List<T> data) {
        if (data != null) {
            // Appends to the held copy, so a non-null list must have been set first.
            listData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取子view的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
