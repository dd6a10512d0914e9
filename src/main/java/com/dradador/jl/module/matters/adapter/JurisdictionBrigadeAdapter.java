/*
 * Shows each brigade's name as one text_list_item row; the inflated root is cast straight to
 * TextView, so that layout's root must be a TextView.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.JurisdictionBrigade;

import java.util.ArrayList;

/** 管辖大队选择列表（列表对话框用） */
public class JurisdictionBrigadeAdapter extends AbsAdapter<JurisdictionBrigade> {

	public JurisdictionBrigadeAdapter(Context context, ArrayList<JurisdictionBrigade> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has none to recycle; otherwise the recycled row just
		// gets new text.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
