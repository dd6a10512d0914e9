/*
 * Binds NewsBean items to list rows, keeping each row's child views in a holder stored in the
 * row's tag so lookups happen once per row view. For each position it fills the title, shows or
 * hides the picture depending on whether an image URL exists, loads that picture with the options
 * given at construction, and writes the summary and a formatted publication date, clearing each
 * text when its value is missing.
 */
package com.dradador.jl.module.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.news.entity.NewsBean;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsAdapter extends AbsAdapter<NewsBean> {
	private DisplayImageOptions displayImageOptions;

	public NewsAdapter(Context context,DisplayImageOptions options) {
		super(context);
		this.displayImageOptions = options;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final NewsBean news = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so inflating and finding child
		// views only happens for new rows.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.news_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.pic);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.sumary = (TextView) view.findViewById(R.id.summary);
			holder.pub_time = (TextView) view.findViewById(R.id.pub_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Visibility is set in both branches because a recycled row may have been hidden for an
		// earlier item without an image.
		if (!TextUtils.isEmpty(news.getImgUrl())) {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance()
					.displayImage(news.getImgUrl(), holder.imageView,displayImageOptions);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		holder.title.setText(news.getTitle());
		// Summary and date are cleared when absent so a recycled row does not keep the previous
		// item's text.
		if (!TextUtils.isEmpty(news.getSummary())) {
			holder.sumary.setText(news.getSummary());
		} else {
			holder.sumary.setText("");
		}
		if(news.getPubTime() !=null){
			holder.pub_time.setText("发布时间："+dayForemat(news.getPubTime()));
		
		} else {
			holder.pub_time.setText("");
		}
		return view;
	}
	/**
	 * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; a new
	 * formatter is built on each call.
	 */
	private String dayForemat(Date day){
		final String format_str = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(format_str);
		return format.format(day);
		
	}
	static class ViewHolder {
		ImageView imageView;
		TextView title, sumary,pub_time;
	}
}
