/*
 * Paged pull-to-refresh list. The first onCreateView builds the view, wires one shared list into
 * both the adapter and PullRefreshListView, and requests page 1. Refresh resets mPageIndex to 1
 * and "more" advances it; both go through sendRequest. BaseResultHandler moves the page back when
 * a request fails or never starts, marks the end of the data, and always closes the refresh and
 * load-more indicators in onFinish.
 */
package com.dradador.jl.base.listview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Fragment基类：下拉刷新从第1页重新加载，加载更多请求下一页；
 * 子类在BaseResultHandler.onSuccess中解析一页数据并调用mListView.notifyDateSet
 */
public abstract class AbsListFragment<T> extends Fragment implements AdapterView.OnItemClickListener,
		PullRefreshListView.PullListener {
	/** 每页条数 */
	public static int mPageSize = 10;
	/** 当前页，从1开始 */
	protected int mPageIndex = 1;
	/** 子类可在onCreateView调用super之前改为自己的布局，布局中列表的id为list */
	protected int mLayout = R.layout.abs_list_fragment;
	/**
	 * Cached across view recreation, so returning to the fragment reuses the view and does not
	 * reload.
	 */
	protected View view;
	protected List<T> mList = new ArrayList<T>();
	protected PullRefreshListView mListView;

	protected abstract AbsAdapter<T> getAdapter();

	protected abstract void sendRequest();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds and loads; later calls return the cached view unchanged.
		if (view == null) {
			view = inflater.inflate(mLayout, container, false);
			mListView = (PullRefreshListView) view.findViewById(R.id.list);
			AbsAdapter<T> adapter = getAdapter();
			// The adapter and the list view share this same mList, so rows the subclass adds
			// become visible to both.
			adapter.setList(mList);
			mListView.setDataList(mList);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(this);
			mListView.setPullListener(this);
			mPageIndex = 1;
			// Shows the refreshing state at once, because the first request is sent directly
			// rather than through a pull.
			mListView.refresh();
			sendRequest();
		}
		return view;
	}

	@Override
	public void onRefresh() {
		mPageIndex = 1;
		sendRequest();
	}

	@Override
	public void onMore() {
		// Advances before sending, so sendRequest reads the page being asked for; the handler
		// rolls it back on failure.
		mPageIndex++;
		sendRequest();
	}

	/**
	 * 列表请求的回调：失败时退回上一页，服务器返回“已全部加载”时停止加载更多，结束时收起刷新/加载状态
	 */
	public class BaseResultHandler extends ResultHandler {
		private boolean mStarted;

		public BaseResultHandler() {
			super(true);
		}

		@Override
		protected void onStart() {
			mStarted = true;
		}

		@Override
		protected void onFailure(String message) {
			// Page 1 is never rolled back below 1.
			if (mPageIndex > 1) {
				mPageIndex--;
			}
		}

		@Override
		protected void onFullLoad(String message) {
			// Passes an empty page at the current index so the list view can stop offering
			// load-more.
			mListView.notifyDateSet(mPageIndex, mPageIndex, new ArrayList<T>(), false);
		}

		@Override
		protected void onFinish() {
			// 无网络时只回调onFinish，请求没有发出
			if (!mStarted && mPageIndex > 1) {
				mPageIndex--;
			}
			// Reset so the next request through this handler starts with a clean flag.
			mStarted = false;
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}
}
