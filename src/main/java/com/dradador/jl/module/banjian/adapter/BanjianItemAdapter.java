/*
 * Binds each BanjianItem in the inherited list to one row, showing its case name and a
 * declaration-time line. A recycled row view is reused when the list supplies one.
 */
package com.dradador.jl.module.banjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.banjian.bean.BanjianItem;

/**
 * <p>
 * Description: 多项目列表适配
 * </p>
 */
public class BanjianItemAdapter extends AbsAdapter<BanjianItem> {

	public BanjianItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BanjianItem item = mList.get(position);
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.banjianitemlayout, null);

		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

		tv_title.setText(item.caseName);
		// The time may arrive as the literal text "null", as well as empty or null; all three show
		// the unknown-time label instead of a value.
		if ("null".equals(item.startDoTime) || TextUtils.isEmpty(item.startDoTime)) {
			tv_time.setText("申报时间：未知");
		} else {
			tv_time.setText("申报时间：" + item.startDoTime);
		}
		
		return convertView;
	}

}
