/*
 * Generic ListView adapter base that holds its own copy of the item list and builds rows with the
 * view-holder pattern, leaving the holder type, the layout id, child lookup and per-row filling to
 * subclasses. getView inflates a row only when no recycled view is given. In that case it calls
 * bindView once to fill a new holder and stores the holder as the view's tag. initView then runs
 * with the position on every call.
 */
package com.dallelin.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallelin.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyBaseAdapter
 * @Description: 通用的 自写的baseAdapter
 * @param <T> list中的数据类型
 * @param <K> viewhodler 类型
 */
public abstract class MyBaseAdapter<T, K> extends BaseAdapter {

	protected ArrayList<T> listData;
	protected Context cx;

	public MyBaseAdapter(Context cx) {
		this.cx = cx;
	}

	public void setData(ArrayList<T> data) {
		if (null != data) {
			// ArrayList.clone is shallow, so adding to or removing from the caller's list later
			// does not change the rows until setData is called again, but the item objects
			// themselves are shared.
			listData = (ArrayList<T>) data.clone();
		} else {
			listData = null;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != listData) {
			return listData.size();
		}
		return 0;
	}

	@Override
	public T getItem(int position) {
		if (null != listData)
			return listData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		K viewHodler = null;
		if (convertView == null) {
			viewHodler = getViewHodler();
			convertView = LayoutInflater.from(cx).inflate(getLayoutId(), null);
			bindView(convertView, viewHodler);
			convertView.setTag(viewHodler);
		} else {
			// A recycled view carries the holder tag set in the inflating branch above, which is
			// what makes this unchecked cast hold.
			viewHodler = (K) convertView.getTag();
		}

		initView(position, viewHodler);

		return convertView;
	}

	public abstract K getViewHodler();

	public abstract int getLayoutId();

	public abstract void bindView(View view, K viewHodler);

	public abstract void initView(int position, K viewHodler);

	public View findView(View view, int resId) {
		return ViewUtils.findViewById(view, resId);
	}

}
