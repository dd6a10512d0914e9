package com.dradador.jl.module.pubsrv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.pubsrv.bean.ViolationInfo;
import com.dradador.jl.module.pubsrv.ui.ViolationDetailUI;

import java.util.List;

/** 违法记录列表：每行显示违法行为、时间、地点和处理机关，点击打开违法详情 */
public class QueryResultAdapter extends AbsAdapter<ViolationInfo> {

	public QueryResultAdapter(Activity context, List<ViolationInfo> list) {
		super(context);
		mList = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.query_result_item, parent, false);
		final ViolationInfo item = mList.get(position);
		((TextView) ViewHolder.get(view, R.id.tv_behavior)).setText(item.getVol());
		((TextView) ViewHolder.get(view, R.id.tv_time)).setText(item.getTime());
		((TextView) ViewHolder.get(view, R.id.tv_location)).setText(item.getLoc());
		((TextView) ViewHolder.get(view, R.id.tv_organize)).setText(item.getOrg());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ViolationDetailUI.class);
				intent.putExtra("org", item.getOrg());
				intent.putExtra("time", item.getTime());
				intent.putExtra("loc", item.getLoc());
				intent.putExtra("vol", item.getVol());
				intent.putExtra("img", item.getImg());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
