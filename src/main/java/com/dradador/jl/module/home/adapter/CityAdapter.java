/*
 * Lists cities by orgName, one TextView row each; the root of text_list_item must be a TextView.
 */
package com.dradador.jl.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.home.CityBean;

/** 城市列表 */
public class CityAdapter extends AbsAdapter<CityBean> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only their text is rebound.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).orgName);
		return convertView;
	}
}
