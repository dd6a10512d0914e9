/*
 * Shows one list row per LineMonitor, with the device name and a traffic picture loaded over the
 * network. getView fills a recycled row, builds the picture request URL from the configured host
 * and port plus the device id, and stores it on the row's ViewHolder. showImg then calls HttpReset
 * with that URL. The response string is handed to ImageLoader as the image address. Since rows are
 * reused while scrolling, every callback compares its URL with holder.picUrl and leaves the row
 * alone when they differ. Tapping a loaded picture opens BigzoomImageUI with the response passed
 * as the "imageUrl" extra.
 */
package com.dradador.jl.module.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.map.entity.LineMonitor;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.List;

public class TrafficIntrestAdapter extends BaseAdapter {

	private List<LineMonitor> monitorSource;

	private LayoutInflater mInflater;

	private Context mContext;

	private DisplayImageOptions options;

	public TrafficIntrestAdapter(List<LineMonitor> data, Context ctx) {
		this.monitorSource = data;
		this.mContext = ctx;
		this.mInflater = LayoutInflater.from(ctx);

		// The loading drawable shows while a picture is fetched, and the no-picture drawable
		// covers both an empty URI and a failed load.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.traffic_loading)
				.showImageForEmptyUri(R.drawable.traffic_no_pic)
				.showImageOnFail(R.drawable.traffic_no_pic).build();
	}

	@Override
	public int getCount() {
		// A null source list makes the list empty instead of throwing.
		return monitorSource != null ? monitorSource.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null source returns null, and an index out of range throws from List.get.
		return monitorSource != null ? monitorSource.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void showImg(final String url, final ViewHolder holder) {
		HttpReset.get(mContext, url, new ResultHandler() {

			@Override
			protected void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(final String response) {
				// The row now belongs to another device, so this result is dropped but the base
				// handler still runs.
				if (!url.equals(holder.picUrl)) {
					super.onSuccess(response);
					return;
				}
				// The response body is not image data but the address ImageLoader fetches the
				// picture from.
				ImageLoader.getInstance().displayImage(response,
						holder.ivTraffic, options);
				holder.ivTraffic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						holder.ivTraffic.setFocusableInTouchMode(false);
						Intent imgIntent = new Intent(mContext,
								BigzoomImageUI.class);
						imgIntent.putExtra("imageUrl", response);
						mContext.startActivity(imgIntent);
					}
				});

				super.onSuccess(response);
			}

			@Override
			protected void onFailure(String message) {
				super.onFailure(message);
				// As on success, the fallback picture is set only if the row still waits for this
				// URL.
				if (url.equals(holder.picUrl)) {
					holder.ivTraffic.setImageResource(R.drawable.traffic_no_pic);
				}
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}

			@Override
			public boolean toast() {
				return false;
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.traffic_intrest_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_ti_title);
			holder.ivTraffic = (ImageView) convertView.findViewById(R.id.iv_ti_traffic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(monitorSource.get(position).getDevName());
		// Clears the previous row's picture and click handler so a reused row shows neither before
		// its own response arrives.
		holder.ivTraffic.setImageResource(R.drawable.traffic_loading);
		holder.ivTraffic.setOnClickListener(null);
		holder.ivTraffic.setClickable(false);
		// For a device id "D12" the URL is the host/port base followed by
		// "econsole/api/query/road/D12".
		String picUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/road/")
				.concat(monitorSource.get(position).getDevId());
		// Stored before the request starts, so callbacks can tell whether the row was reused in
		// the meantime.
		holder.picUrl = picUrl;
		showImg(picUrl, holder);
		Log.e("flo", "position>>" + position);

		return convertView;
	}

	/**
	 * Caches the row's views and the URL it currently waits for; it is kept in the row view's tag.
	 */
	class ViewHolder {
		public TextView tvTitle;
		public ImageView ivTraffic;
		public String picUrl;

	}

}
