/*
 * Shows each option's name as one text_list_item row, reusing recycled rows; the list passed in
 * becomes the adapter's data through setList.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.OptionItem;

import java.util.ArrayList;

/** 筛选项列表（目录、类型弹出框） */
public class OptionAdapter extends AbsAdapter<OptionItem> {

	public OptionAdapter(ArrayList<OptionItem> list, Context context) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below requires the root of text_list_item to be a TextView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
