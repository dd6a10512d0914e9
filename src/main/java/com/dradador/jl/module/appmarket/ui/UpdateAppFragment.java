/*
 * Shows a list of apps loaded from AppInfoDao in a ListView, reusing one inflated root view each
 * time the fragment's view is recreated. onCreateView inflates the layout once and detaches it
 * from any earlier parent. onResume then looks up the list view and reloads the data, so every
 * return to the fragment rebuilds the adapter from a fresh query.
 */
package com.dradador.jl.module.appmarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.AppManager;
import com.dradador.jl.module.appmarket.adapter.AppAdapter;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;

import java.util.List;

/**
 * 待更新App列表
 *
 */
public class UpdateAppFragment extends Fragment implements AppManager.AppStatusListener {
	private List<AppInfo> data;
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
	 * instance.
	 */
	private View mCacheView;
	private ListView mListView;
	private AppAdapter mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mCacheView == null) {
			mCacheView = inflater.inflate(R.layout.appstore, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mCacheView.getParent();
		if (parent != null) {
			parent.removeView(mCacheView);
		}
		return mCacheView;
	}

	@Override
	public void onResume() {
		// findViews must run before initView, because initView uses mListView.
		findViews(mCacheView);
		initView();
		super.onResume();
	}

	private void initView() {
		// 重新从系统已经安装的应用中获取Apk数据
		data = AppInfoDao.getInstance(getActivity()).queryAllApp();
		mAdapter = new AppAdapter(getActivity(), 2);
		mAdapter.setList(data);
		mListView.setAdapter(mAdapter);
		// The noSmsData view is shown in place of the list when the adapter has no items.
		mListView.setEmptyView(mCacheView.findViewById(R.id.noSmsData));

	}

	private void findViews(View rootView) {
		mListView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	public void appInstalled(AppInfo appInfo) {

	}

	@Override
	public void appUnInstalled(AppInfo appInfo) {

	}

	@Override
	public void appUpdated(AppInfo appInfo) {

	}

}
