/*
 * Lists organisations by orgName in text_list_item rows and highlights at most one of them;
 * selectPosition holds the highlighted index and getView compares every row against it.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.Bureaus;

import java.util.ArrayList;

/** 机构三级联动中一级的机构列表，选中项高亮 */
public class BureausAdapter extends AbsAdapter<Bureaus> {
	/**
	 * Starts at -1, which matches no row, so nothing is highlighted until selectPosition is
	 * called.
	 */
	private int selectPosition = -1;

	public BureausAdapter(ArrayList<Bureaus> list, Context context, Fragment fragment, int level) {
		super(context);
		setList(list);
	}

	/** -1 表示不选中 */
	public void selectPosition(int position) {
		selectPosition = position;
		// Redraws all rows so the old highlight is cleared and the new one painted.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).orgName);
		// Both branches set a colour, so a recycled row that was highlighted is reset to white.
		convertView.setBackgroundColor(mContext.getResources().getColor(
				position == selectPosition ? R.color.light_gray : R.color.white));
		return convertView;
	}
}
