/*
 * Renders goods as rows of the platform's multiple-choice layout, each showing the item's mc as
 * text and a check mark taken from its select flag.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.TransoprtingGoods;

import java.util.ArrayList;

/** 运载物品多选列表：每行显示物品名称和勾选状态 */
public class TransoprtingGoodsAdapter extends AbsAdapter<TransoprtingGoods> {

	public TransoprtingGoodsAdapter(Context context, ArrayList<TransoprtingGoods> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView view = (CheckedTextView) convertView;
		view.setText(getItem(position).getMc());
		// The check mark comes from the bean on every bind, so the bean rather than the row holds
		// the checked state and a recycled row always shows the bound item's state.
		view.setChecked(getItem(position).getSelect());
		return convertView;
	}
}
