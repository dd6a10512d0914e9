/*
 * Shows one channel's news as a paged list with a header of swipeable picture news above it. The
 * fragment's view is built once and reused across onCreateView calls, and the header is added to
 * the list only on first creation. Each page request uses a URL built from the channel id and
 * current page index, and the shared handler parses the JSON reply: on the first page it replaces
 * the header pictures from the header array and passes the body list to the list view, while later
 * pages only pass body items. Tapping a list row or a header picture opens the detail screen.
 */
package com.dradador.jl.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.module.news.adapter.NewsAdapter;
import com.dradador.jl.module.news.adapter.PicNewPageAdapter;
import com.dradador.jl.module.news.entity.NewsBean;
import com.dradador.jl.module.news.request.GetNewsRequest;
import com.dradador.jl.widget.ImageViewPager;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends AbsListFragment<NewsBean> {

	private CirclePageIndicator mCircleInd;	
	private ProgressBar mPicLoadingBar;
	private ImageViewPager mPicPager;
	private List<NewsBean> mPicNewsDataSource;
	private PicNewPageAdapter mPicViewDataAdapter;
	private View mHeader;
	private DisplayImageOptions displayImageOptions;
	private int chanel_id;
	private RequestHandle requestHandle;
	private TextView no_data_text;
	private Boolean hasnext = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recorded before the base call, which fills view, so that the header is added to the list
		// only once.
		boolean first = view == null;
		if (view == null) {
			// Arguments must hold the channel id as an int under "id"; Bundle.getInt gives 0 when
			// the key is absent.
			chanel_id = getArguments().getInt("id");
			mHeader = inflater.inflate(R.layout.news_top_pics, null);
			setupHeadView();

		}
		super.onCreateView(inflater, container, savedInstanceState);
		if (first) {
			mListView.addHeaderView(mHeader, null, false);
		}
		// A reused view may still be attached to the previous container, so it is detached before
		// being returned to be added again.
		ViewGroup parenent = (ViewGroup) view.getParent();
		if (parenent != null) {
			parenent.removeView(view);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), NewsDetailUI.class);
				// The id argument, not position, indexes mList, because position also counts the
				// header row added above the items.
				NewsBean bean = (NewsBean) mList.get((int) id);
				intent.putExtra("url", bean.getOrginalUrl());
				intent.putExtra("id", bean.getId());
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("imgUrl", TextUtils.isEmpty(bean.getImgUrl())?"":bean.getImgUrl());
				intent.putExtra("summary", bean.getSummary());
				intent.putExtra("type", bean.getPubDept());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected AbsAdapter<NewsBean> getAdapter() {
		return new NewsAdapter(getActivity(),displayImageOptions);
	}

	@Override
	protected void sendRequest() {
		// For channel 3 and page 2 the path is econsole/api/news/list/3/2; the reply arrives
		// through handler.
		GetNewsRequest requestClass = new GetNewsRequest(getActivity(),String.format(
				"econsole/api/news/list/%1$s/%2$s", chanel_id, mPageIndex), AbsRequest.HTTP_GET, handler);
		requestClass.start();
	}

	private void setupHeadView() {
		// Items with no image URL show the default picture; getAdapter also reads this field, so
		// it must be set before the list adapter is created.
		displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_default).build();
		mCircleInd = (CirclePageIndicator) mHeader.findViewById(R.id.indicator);
		mPicLoadingBar = (ProgressBar) mHeader.findViewById(R.id.view_loading);
		mPicPager = (ImageViewPager) mHeader.findViewById(R.id.pager);
		mPicNewsDataSource = new ArrayList<NewsBean>();
		mPicViewDataAdapter = new PicNewPageAdapter(getActivity(),
				mPicNewsDataSource,displayImageOptions);
		mPicPager.setAdapter(mPicViewDataAdapter);
		mPicPager.setOnSingleTouchListener(new ImageViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch(int currItem) {
				// currItem indexes the same list the pager adapter shows, so pager positions and
				// list entries match.
				NewsBean news = mPicNewsDataSource.get(currItem);
				Intent intent = new Intent(getActivity(), NewsDetailUI.class);
				intent.putExtra("id", news.getId());
				getActivity().startActivity(intent);
			}
		});
		mPicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the dot indicator in step with the page the user swipes to.
				mCircleInd.setCurrentItem(position);
			}
		});
	}

	private static final int PAGE_FIRST = 1;
	/**
	 * 请求返回结果的回复代码实现
	 */
	private ResultHandler handler = new BaseResultHandler() {

		@Override
		protected void onSuccess(String response) {
			// The fragment may have been detached while the request ran; with no activity the
			// reply is dropped.
			if (getActivity() == null) {
				return;
			}
			JSONObject object;
			try {
				object = new JSONObject(response);
				JSONObject body = object.getJSONObject("body");
				int totals = body.getInt("totalRow");
				hasnext = body.getBoolean("hasNext");
				ArrayList<NewsBean> bodyList = (ArrayList<NewsBean>) JSON
						.parseArray(body.getString("list"), NewsBean.class);
				// Only a first-page reply updates the header pictures; later pages carry list
				// items alone.
				if (PAGE_FIRST == mPageIndex) {
					ArrayList<NewsBean> headerList = null;
					// org.json getString throws when "header" is absent, which lands in the
					// JSONException branch like any other parse failure.
					if (object.getString("header") != null) {
						headerList = (ArrayList<NewsBean>) JSON.parseArray(
								object.getString("header"), NewsBean.class);
					}
					if (headerList != null && headerList.size() > 0) {
						mPicNewsDataSource.clear();
						mPicNewsDataSource.addAll(headerList);
						mPicViewDataAdapter.notifyDataSetChanged();
						// The indicator is bound after the pager's data changes so that it counts
						// the new pages.
						mCircleInd.setViewPager(mPicPager);
						mCircleInd.setStrokeColor(getResources().getColor(
								R.color.white));
					} else {
						mListView.stopRefresh();
					}
					if (bodyList != null && bodyList.size() > 0) {
						// Passes the total row count, the page index and the new items; an empty
						// or null body list is not passed on.
						mListView.notifyDateSet(totals,
								mPageIndex, bodyList, true);
					}
				} else {
					if (bodyList != null && bodyList.size() > 0) {
						mListView.notifyDateSet(totals,
								mPageIndex, bodyList, true);
					}

				}
			} catch (JSONException e) {
				// Any parse failure is reported to the list as an empty page with a total of zero.
				mListView.notifyDateSet(0, mPageIndex,
						new ArrayList<NewsBean>(), true);
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a request that is still running when the fragment is destroyed.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
	}
}
