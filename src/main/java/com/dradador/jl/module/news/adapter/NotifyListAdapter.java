/*
 * Binds NewsBean items into news_adapter_item rows, filling in the title, the summary and the
 * publish date, and hiding the picture view.
 */
package com.dradador.jl.module.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.news.entity.NewsBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 通知公告列表：标题、摘要、发布时间
 */
public class NotifyListAdapter extends AbsAdapter<NewsBean> {

	public NotifyListAdapter(Context context, List<NewsBean> list) {
		super(context);
		mList = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.news_adapter_item, parent, false);
			// Hiding the picture only when a row is inflated is enough, because no bind makes it
			// visible again, so recycled rows stay without it.
			view.findViewById(R.id.pic).setVisibility(View.GONE);
		}
		// A null pubTime shows as empty text; otherwise only the year, month and day are shown,
		// formatted in the device's default time zone.
		NewsBean notify = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(notify.getTitle());
		((TextView) view.findViewById(R.id.summary)).setText(notify.getSummary());
		((TextView) view.findViewById(R.id.pub_time)).setText(notify.getPubTime() == null ? ""
				: new SimpleDateFormat("yyyy-MM-dd").format(notify.getPubTime()));
		return view;
	}
}
