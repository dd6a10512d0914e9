package com.dradador.jl.module.pubsrv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.pubsrv.bean.RoadInfo;

import java.util.List;

/** 路况播报列表：每行显示播报内容和发布时间 */
public class RoadBroadcastAdapter extends AbsAdapter<RoadInfo> {

	public RoadBroadcastAdapter(Activity context, List<RoadInfo> list) {
		super(context);
		mList = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.road_broadcast_item, parent, false);
		RoadInfo item = mList.get(position);
		((TextView) ViewHolder.get(view, R.id.tv_road_content)).setText(item.getContent());
		((TextView) ViewHolder.get(view, R.id.tv_road_time)).setText(item.getTime());
		return view;
	}
}
