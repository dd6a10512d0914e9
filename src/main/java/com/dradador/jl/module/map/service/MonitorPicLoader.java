/*
 * Loads one picture into an ImageView on a background thread with no caching. doInBackground
 * fetches a bitmap through JPushUtil.getBitMap and returns a status code. onPostExecute then runs
 * on the UI thread, showing the picture, showing the no-picture drawable, or leaving the view
 * untouched when cache is true.
 */
package com.dradador.jl.module.map.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.utils.JPushUtil;

/**
 * @description : 路况、摄像头 图片加载，直接使用异步任务，不需要，复杂的加载、缓存机制
 */
public class MonitorPicLoader extends AsyncTask<Integer, Void, Integer> {

	private String url;

	private BitmapDrawable bd;

	private ImageView imageView;

	private boolean cache = false;

	/**
	 * These codes pass the outcome from doInBackground to onPostExecute's switch.
	 */
	private final int FETCH_IMG_FIAL = 0, FETCH_IMG_SUCCESS = 1,
			FETCH_IN_CACHE = 2;

	public MonitorPicLoader(String url, ImageView imageView) {
		this(url, imageView, false);
	}

	public MonitorPicLoader(String url, ImageView imageView, boolean cache) {
		this.url = url;
		this.imageView = imageView;
		this.cache = cache;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int status = FETCH_IMG_FIAL;
		// With cache set, nothing is fetched and the view keeps whatever it already shows.
		if (!cache) {
			Bitmap bt = JPushUtil.getBitMap(url);
			if (bt == null) {
				status = FETCH_IMG_FIAL;
			} else {
				// The drawable is built off the UI thread and kept in bd, because onPostExecute
				// only receives the status code.
				bd = new BitmapDrawable(BaseApplication.getInstance()
						.getResources(), bt);
				status = FETCH_IMG_SUCCESS;
			}
		} else {
			status = FETCH_IN_CACHE;
		}
		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case FETCH_IMG_SUCCESS:
			imageView.setImageDrawable(bd);
			break;
		case FETCH_IMG_FIAL:
			imageView.setImageResource(R.drawable.traffic_no_pic);
			break;
		case FETCH_IN_CACHE:
			break;
		default:
			break;
		}
	}

	/**
	 * 图片加载选项配置
	 */
	public class MonitorPicCacheOption {

		/**
		 * Only cacheOnMemory has a setter, which returns this so calls can be chained, and the
		 * other options keep these defaults.
		 */
		private boolean cacheOnMemory = false, cacheOnDisk = false;

		private int imageShowAtLoading = R.drawable.traffic_loading,
				imageShowAtError = R.drawable.traffic_no_pic,
				imageShowDefault = R.drawable.traffic_loading;

		public MonitorPicCacheOption cacheOnMemory(boolean flag) {
			this.cacheOnMemory = flag;
			return this;
		}

	}
}
