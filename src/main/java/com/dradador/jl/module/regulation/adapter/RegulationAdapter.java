package com.dradador.jl.module.regulation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.regulation.bean.Regulation;

import java.util.List;

/** 监管案件列表：每行显示案件名称 */
public class RegulationAdapter extends AbsAdapter<Regulation> {

	public RegulationAdapter(Context context, List<Regulation> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).caseName);
		return convertView;
	}
}
