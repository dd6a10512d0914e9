/*
 * Supplies the pages of a picture pager, one per NewsBean in the data source, each showing the
 * item's image and title. A page is inflated once per news id and stored in a map keyed by that
 * id, and later requests for the same id reattach the stored view, detaching it first from any
 * previous parent. Destroying a page only removes it from the container, so the map still holds it
 * for reuse. Tapping a page opens the detail screen with the item's fields, unless the network is
 * unavailable or the id is negative, in which case a short message is shown.
 */
package com.dradador.jl.module.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.module.news.entity.NewsBean;
import com.dradador.jl.module.news.ui.NewsDetailUI;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicNewPageAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<View> mListViews;
	private List<NewsBean> mDataSource;
	/**
	 * Inflated page views keyed by news id; entries are only ever added here, never removed.
	 */
	private HashMap<Long, View> mCache;
	private DisplayImageOptions displayImageOptions;

	public PicNewPageAdapter(Context context) {
		super();
		mListViews = new ArrayList<View>();
		mDataSource = new ArrayList<NewsBean>();
		mCache = new HashMap<Long, View>();
		mContext = context;
	}

	/**
	 * The given list is kept by reference, so the caller can change its contents and then notify
	 * this adapter.
	 */
	public PicNewPageAdapter(Context context, List<NewsBean> dataSource,
			DisplayImageOptions options) {
		super();
		mContext = context;
		mDataSource = dataSource;
		mCache = new HashMap<Long, View>(dataSource.size());
		displayImageOptions = options;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 获取当前工作单元数据
		final NewsBean _news = mDataSource.get(position);
		View _view = null;
		// A view is cached only after it has been bound and given its click listener, so a cache
		// hit skips binding and listener setup.
		if (mCache.keySet().contains(_news.getId())) {// 有缓存
			_view = mCache.get(_news.getId());
			if (_view != null) {// 取缓存对象
				if (_view.getParent() != null)// 如果该View被其他ViewGroup占有，需要移除
					((ViewGroup) _view.getParent()).removeView(_view);
				container.addView(_view, 0);
			}
		} else {// 若果没有获取到缓存，就生成一个View并加入缓存
			// 生成当前单元层级View
			_view = LayoutInflater.from(mContext).inflate(
					R.layout.news_top_pic_cell, null, false);
			if (_view != null) {// 若果生成则为其绑定数据
				ImageView _img = (ImageView) _view.findViewById(R.id.img_pic);
				if (TextUtils.isEmpty(_news.getImgUrl())) {
					_img.setImageResource(R.drawable.img_default);
				} else {
					ImageLoader.getInstance().displayImage(_news.getImgUrl(),
							_img, displayImageOptions);
				}
				((TextView) _view.findViewById(R.id.img_title)).setText(_news
						.getTitle());

				// 将View添加到容器
				container.addView(_view, 0);
				mCache.put(_news.getId(), _view);
			}
			_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A negative id gets the same network message as a lost connection, and no
					// screen opens.
					if (!NetUtil.isAvailable() || _news.getId() < 0) {
						Toast.makeText(mContext,
								mContext.getString(R.string.network_invailable),
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(mContext, NewsDetailUI.class);
					intent.putExtra("id", _news.getId());
					intent.putExtra("title", _news.getTitle());
					// A null or empty image URL is sent as an empty string, so this extra is never
					// null.
					intent.putExtra("imgUrl", TextUtils.isEmpty(_news.getImgUrl())?"":_news.getImgUrl());
					intent.putExtra("summary", _news.getSummary());
					intent.putExtra("type", _news.getPubDept());
					mContext.startActivity(intent);
				}
			});
		}

		return _view;
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is the view itself, so identity comparison matches a view to what
		// instantiateItem returned.
		return arg0 == arg1;
	}

}
