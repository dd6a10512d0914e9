/*
 * Shows a paged, pull-to-refresh list of news items and opens one in NewsDetailUI when tapped.
 * mPageIndex tracks the last page asked for: refresh resets it to PAGE_FIRST, load-more advances
 * it, and failures roll it back. loadNotify requests one page, swaps between the list, loading and
 * reload views, and replaces the data on page one or appends it on later pages. The latest request
 * handle is kept so onDestroy can cancel it.
 */
package com.dradador.jl.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.news.adapter.NotifyListAdapter;
import com.dradador.jl.module.news.entity.NewsBean;
import com.dradador.jl.widget.listview.PullRefreshListView;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.util.ArrayList;

public class NotifyListUI extends AbsActionbarActivity {
	
	private static final int PAGE_FIRST=1;
	private PullRefreshListView mListView;
	private NotifyListAdapter mDataAdapter;
	private ArrayList<NewsBean> mDataSource;
	/**
	 * Last page requested; the reload view retries this page.
	 */
	private int mPageIndex = PAGE_FIRST;
	private View mReloadView;
	private View mLoadingView;
	private RequestHandle mReqHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest_notify);
		setupView();
		setTitle(R.string.module_title_notify);
	}

	
	private void setupView(){
		TitleBar titlebar = (TitleBar) findViewById(R.id.tb_title);
		titlebar.setTitle(getString(R.string.module_title_notify));
		mReloadView = findViewById(R.id.view_reload);
		mLoadingView = findViewById(R.id.view_loading);
		mReloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNotify(mPageIndex);
			}
		});
		
		mListView=(PullRefreshListView) findViewById(R.id.data_list);
		mDataSource = new ArrayList<NewsBean>();
		mDataAdapter = new NotifyListAdapter(this, mDataSource);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mDataAdapter);
		//添加监听
		mListView.setPullListener(new PullRefreshListView.PullListener() {
			
			@Override
			public void onRefresh() {
				// The request callbacks run later, so resetting mPageIndex after the call still
				// happens before onSuccess reads it.
				loadNotify(PAGE_FIRST);
				mPageIndex= PAGE_FIRST;
			}
			
			@Override
			public void onMore() {
				// The index is advanced before the request; a failed page with rows shown, or one
				// not sent while offline, rolls it back, otherwise the reload view retries that page.
				mPageIndex++;
				loadNotify(mPageIndex);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsBean bean = (NewsBean) mListView.getItemAtPosition(position);
				Intent intent = new Intent(NotifyListUI.this, NewsDetailUI.class);
				// The detail screen receives the item's original URL and channel id, not the list
				// row.
				intent.putExtra("url", bean.getOrginalUrl());
				intent.putExtra("channel_id", bean.getChannelId());
				startActivity(intent);
			}
		});
		
		loadNotify(mPageIndex);
	}
	
	private void loadNotify(final int pageIndex){
		// The first format slot always gets PAGE_FIRST and the second gets the page, so page 3
		// requests econsole/api/news/list/1/3.
		String _url="econsole/api/news/list/%1$d/%2$d";
		mReqHandler=HttpReset.get(this,
				UrlUtil.http(Config.HOST, Config.PORT, 
						String.format(_url, PAGE_FIRST, pageIndex)),
				new ResultHandler(true) {
					@Override
					protected void onStart() {
						super.onStart();
						// Counts only data rows, excluding header and footer views. If rows are
						// already shown they stay visible during the request; otherwise the
						// loading view takes their place.
						if (mListView.getAdapter().getCount()
								- mListView.getHeaderViewsCount()
								- mListView.getFooterViewsCount() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mLoadingView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.GONE);
							mLoadingView.setVisibility(View.VISIBLE);
						}
						mReloadView.setVisibility(View.GONE);
					}

					@Override
					protected void onSuccess(String response) {
						ArrayList<NewsBean> rt=(ArrayList<NewsBean>) JSON.parseArray(response, NewsBean.class);
						// A page-one response replaces the list instead of appending, which is
						// what makes pull-to-refresh a reload.
						if(PAGE_FIRST==pageIndex){
							mDataSource.clear();
							mPageIndex=PAGE_FIRST;
						}
						mDataSource.addAll(rt);
						mDataAdapter.notifyDataSetChanged();
						mListView.setVisibility(View.VISIBLE);
					}

					@Override
					protected void onFailure(String message) {
						// When nothing is listed, the reload view lets the user retry mPageIndex.
						if(mListView.getVisibility()!=View.VISIBLE){
							mReloadView.setVisibility(View.VISIBLE);
						}else{
							mReloadView.setVisibility(View.GONE);
							// The rollback applies only when this request is still the latest
							// page, so a late failure from an older request does not move the
							// index.
							if (pageIndex > PAGE_FIRST && pageIndex == mPageIndex) {
								mPageIndex--;
							}
						}
					}

					@Override
					protected void onFullLoad(String message) {
						// Passes true to mListView.loadFull when the handler reports onFullLoad.
						mListView.loadFull(true);
					}

					@Override
					protected void onFinish() {
						mLoadingView.setVisibility(View.GONE);
						// While offline with no data at all, the reload view is shown even when
						// onFailure did not run.
						if (!NetUtil.isAvailable()
								&& mDataSource.size() <= 0) {
							mReloadView.setVisibility(View.VISIBLE);
						}
						if (!NetUtil.isAvailable() && pageIndex > PAGE_FIRST && pageIndex == mPageIndex) {
							mPageIndex--;
						}
						
						// Resets both pull indicators whatever the outcome, so neither stays
						// spinning.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						mListView.updateRefreshTime();
					}
				});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still in flight when the screen is destroyed; true lets the running
		// request be interrupted.
		if (mReqHandler != null && !mReqHandler.isFinished()) {
			mReqHandler.cancel(true);
		}
	}
}
