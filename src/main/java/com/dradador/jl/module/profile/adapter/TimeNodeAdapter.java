/*
 * Binds each progress node into a time_node_item row, writing the node's name and its labelled
 * submit time, accept time and result; the child views are looked up through ViewHolder on the
 * row.
 */
package com.dradador.jl.module.profile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.profile.domain.TimeNode;

import java.util.ArrayList;

/**
 * 办件办理进度：每个节点显示名称、提交时间、受理时间和结果
 */
public class TimeNodeAdapter extends AbsAdapter<TimeNode> {

	public TimeNodeAdapter(ArrayList<TimeNode> list, Activity activity) {
		super(activity);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeNode node = mList.get(position);
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.time_node_item, null);

		TextView opname = ViewHolder.get(convertView, R.id.tv_opname);
		TextView senddatetime = ViewHolder.get(convertView, R.id.tv_senddatetime);
		TextView checkdatetime = ViewHolder.get(convertView, R.id.tv_checkdatetime);
		TextView checkresult = ViewHolder.get(convertView, R.id.tv_checkresult);
		opname.setText(node.getOpname());
		// Values are joined to their labels as given, so a null field shows as the word "null"
		// after the label.
		senddatetime.setText("提交时间：" + node.getSenddatetime());
		checkdatetime.setText("受理时间：" + node.getCheckdatetime());
		checkresult.setText("结果：" + node.getCheckresult());
		return convertView;
	}
}
