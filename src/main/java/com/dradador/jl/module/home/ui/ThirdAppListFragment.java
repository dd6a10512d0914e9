/*
 * Shows a list of third-party apps fetched from a server and keeps each row in step with download
 * progress. The constructor subscribes the fragment to the download module and the third-app
 * helper, and onDestroy unsubscribes it. onCreateView builds the list, creates the result handler
 * and starts the request. The handler's success callback merges the server data into download
 * items and the local app table, then refills the shared list; onFinish redraws and scrolls to an
 * index taken from the activity intent. Download and helper callbacks redraw the rows, and a
 * completed download also triggers helper registration or the package installer.
 */
package com.dradador.jl.module.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.base.BaseResultHandler;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.AppManager;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.request.GetPluginsRequest;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.receiver.InstallApkReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThirdAppListFragment extends Fragment implements AppManager.AppStatusListener, DownloadModule.DownloadLisener,
		ThirdAppHelper.ThirdAppListener {
	/**
	 * Created in initHandler, which onCreateView runs before sendRequest, because the request is
	 * given this reference and would otherwise receive null.
	 */
	private ResultHandler resultHandler = null;
	private ThirdAppAdapter adapter;
	private ListView mListView;
	private View mCacheView;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<AppInfo> list;
	/**
	 * Read from the intent's "index" extra in onCreateView and applied as the list selection in
	 * onFinish.
	 */
	private int showIndex = 0;

	/**
	 * Subscribing in the constructor means download callbacks can arrive before onCreateView has
	 * built the adapter, which is why those callbacks check adapter for null.
	 */
	public ThirdAppListFragment() {
		super();
		DownloadModule.getModule().addLisenter(this);
		ThirdAppHelper.getInstance().addThirdAppListener(this);
	}

	private void initHandler() {
		resultHandler = new BaseResultHandler(getActivity(), true) {
			@Override
			protected void onSuccess(String msg) {
				List<AppInfo> applist = JSON.parseArray(msg, AppInfo.class);
				// For each third-party download item, the url is replaced by the start page of the
				// server entry with the same id; every item is compared with every entry.
				for (DownloadItem i : DownloadModule.getModule().getAll()) {
					for (AppInfo info : applist) {
						if (i.isThirdApp) {
							if (i.getId() == info.getId()) {
								i.url = info.getStartPage();
							}
						}
					}
				}
				// Only entries whose id is already stored locally are matched against a download
				// item, which is looked up by the entry's url.
				List<Integer> existId = AppInfoDao.getInstance(getActivity()).queryAllIds();
				int count = 0;
				for (AppInfo info : applist) {
					if (existId.contains(info.getId())) {
						DownloadItem item = DownloadModule.getModule().getItem(info.getUrl());
						// On a match the item takes the server id and the entry is flagged as
						// downloaded; if both titles are non-empty and differ, the server title
						// wins. For example, a stored "A" with server "B" renames the item to "B",
						// updates the local row and makes count 1.
						if (item != null) {
							item.setId(info.getId());
							info.setDownLoad(true);
							if (item != null && !TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(item.getTitle())) {
								if (!info.getTitle().equals(item.getTitle())) {
									item.setTitle(info.getTitle());
									AppInfoDao.getInstance(getActivity()).updateItem(info);
									count++;
								}
							}
						}
					}
				}
				// The download list is saved once, and only when at least one title changed.
				if (count > 0) {
					DownloadModule.getModule().save();
				}
				list.clear();
				list.addAll(applist);
				// The empty placeholder is attached only after a successful response, so it is not
				// shown while the first request is pending.
				mListView.setEmptyView(mCacheView.findViewById(R.id.noSmsData));
			};

			@Override
			protected void onFinish() {
				// Redraws the refilled list and scrolls to showIndex, which onCreateView sets
				// right after starting the request.
				adapter.notifyDataSetChanged();
				mListView.setSelection(showIndex);
				super.onFinish();
			}

		};
	}

	@Override
	public void refreash(String url, int state) {
		// For a completed download, a third-party item is registered with ThirdAppHelper and every helper
		// listener, this fragment included, gets type 0. Any other item opens the package
		// installer, but only when it has both a package name and a start class.
		if (state == DownloadModule.STATE_COMPLETED) {
			DownloadItem item = DownloadModule.getModule().getItem(url);
			if (item.isThirdApp) {
				ThirdAppHelper.getInstance().add(url);
				for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners()) {
					l.notify(item.getTitle(), url, 0);
				}
			} else {
				InstallApkReceiver.PACKAGENAME = item.packageName;
				InstallApkReceiver.URL = item.url;
				if (!TextUtils.isEmpty(item.getPackageName()) && !TextUtils.isEmpty(item.getStartClass())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(item.getFilePath())), "application/vnd.android.package-archive");
					BaseApplication.getInstance().startActivity(intent);
				}
			}
		} else if(state == DownloadModule.STATE_FAILED){
			// A failed download clears its added flag.
			DownloadItem item = DownloadModule.getModule().getItem(url);
			if(item.added){
				item.added = false;
			}
		}
		// Every state change, progress included, redraws the rows once the adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCacheView = inflater.inflate(R.layout.appstore, null);
		initView(mCacheView);
		initHandler();
		sendRequest();
		// Defaults to the first row when the intent has no "index" extra.
		showIndex = getActivity().getIntent().getIntExtra("index", 0);
		return mCacheView;
	}

	private void initView(View mCacheView) {
		mListView = (ListView) mCacheView.findViewById(R.id.listview);
		list = new ArrayList<AppInfo>();
		adapter = new ThirdAppAdapter(getActivity());
		adapter.setList(list);
		mListView.setAdapter(adapter);
	}

	private void sendRequest() {
		GetPluginsRequest request = new GetPluginsRequest(getActivity(), "econsole/api/app/v2/1000/1", AbsRequest.HTTP_GET,
				resultHandler);
		request.start();
	}

	@Override
	public void onDestroy() {
		// Undoes the constructor's subscriptions so neither module keeps calling this fragment
		// after it is destroyed.
		DownloadModule.getModule().removeLisenter(this);
		ThirdAppHelper.getInstance().removeThirdAppListener(this);
		super.onDestroy();
	}

	/**
	 * App status callbacks do nothing here; rows refresh through the download and helper callbacks
	 * instead.
	 */
	@Override
	public void appInstalled(AppInfo appInfo) {
	}

	@Override
	public void appUnInstalled(AppInfo appInfo) {
	}

	@Override
	public void appUpdated(AppInfo appInfo) {
	}

	/**
	 * Ignores its arguments and only redraws, because row state is read from the shared modules
	 * when rows are bound.
	 */
	@Override
	public void notify(String appName, String url, int type) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
