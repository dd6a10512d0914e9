/*
 * Base list adapter that holds a list of T and reports its count, items and ids, leaving getView
 * to subclasses.
 */
package com.dradador.jl.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现getView
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;

	public AbsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<T> list) {
		// Keeps the caller's list by reference, so later changes to it show up after another
		// notifyDataSetChanged.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can render before setList is called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Only called for positions below getCount, which requires the list to be set.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
