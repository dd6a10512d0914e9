package com.dradador.jl.module.quickpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;

/** 文字选择列表（列表对话框用） */
public class TextAdapter extends AbsAdapter<String> {

	public TextAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
