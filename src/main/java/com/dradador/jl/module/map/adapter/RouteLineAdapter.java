/*
 * Binds a list of saved route lines to route_line_item rows, showing only each line's name and
 * keeping the row's delete button hidden.
 */
package com.dradador.jl.module.map.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.map.entity.RouteLine;

import java.util.List;

/**
 * 收藏线路列表（type：0添加监控点界面，1切换线路）。行内的删除按钮默认隐藏，由添加界面长按时显示
 */
public class RouteLineAdapter extends AbsAdapter<RouteLine> {

	/**
	 * The given list becomes the adapter's data as is, not as a copy, so later changes to it
	 * appear once the adapter is notified.
	 */
	public RouteLineAdapter(List<RouteLine> lines, Activity context, int type) {
		super(context);
		mList = lines;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.route_line_item, parent, false);
		((TextView) ViewHolder.get(view, R.id.txt_line_name)).setText(mList.get(position).getLineName());
		// Each bind hides the button again, so a recycled row never keeps a delete button that was
		// made visible earlier.
		ViewHolder.get(view, R.id.btn_line_del).setVisibility(View.GONE);
		return view;
	}
}
