/*
 * Shows a pull-to-refresh list of road reports fetched from one fixed query on the road host,
 * filtered by report type and paged ten at a time on the client. fetchData downloads the whole
 * list, keeps the matching items in mFiltedItems and copies the first page into mInfoLists, the
 * list the adapter shows. onMore then appends later pages from mFiltedItems using PAGEINDEX and
 * COUNT, and onRefresh starts over from the first page. onCreateView sets the filter to -1 (no
 * filtering) before the first fetch.
 */
package com.dradador.jl.module.map.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.pubsrv.adapter.RoadBroadcastAdapter;
import com.dradador.jl.module.pubsrv.bean.RoadInfo;
import com.dradador.jl.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficTextFragment extends Fragment implements PullRefreshListView.PullListener {

	private static TrafficTextFragment INSTANCE = null;
	/**
	 * Full, unfiltered result of the latest successful fetch.
	 */
	private List<RoadInfo> mInfos = new ArrayList<RoadInfo>();

	private PullRefreshListView mListView;
	private RoadBroadcastAdapter mBroadcastAdapter;
	/**
	 * Rows the adapter displays; they grow by one page per onMore and are rebuilt on each
	 * successful fetch.
	 */
	private List<RoadInfo> mInfoLists = new ArrayList<RoadInfo>();;
	private PopupWindow popView;
	private ArrayList<String> items;
	public static final int PAGESIZE = 10;
	// 当前页码,第一页从0开始
	private int PAGEINDEX = 0;
	// 记录页数
	private int COUNT = 0;
	// 获取指定地点的所有道路信息
	public final static String URL = "/Json?method=GetRoadPosition&version=2&appVersion=3.4&pos=120.5852589,31.298941&minutes=100000&userId=0";
	private RequestHandle mReqHandler;

	private View view;

	/**
	 * Holds the chosen type filter under the key "filter". It is public, so outside code can
	 * change it, and a new value applies when the next response arrives.
	 */
	public HashMap<String, Integer> filter;
	// 根据过滤参数，筛选后的列表
	private List<RoadInfo> mFiltedItems = new ArrayList<RoadInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.traffic_fragment_text_layout,
				container, false);
		// Order matters: the filter map must exist before onSuccess reads it, and the list and
		// adapter must exist before the request callbacks touch them.
		initData();
		initView();
		fetchData();
		return view;
	}

	/**
	 * Creates one shared instance on first use, so every caller gets the same fragment and its
	 * state until that fragment is destroyed.
	 */
	public static TrafficTextFragment getInstance() {
		synchronized (TrafficTextFragment.class) {
			if (INSTANCE == null) {
				INSTANCE = new TrafficTextFragment();
			}
		}
		return INSTANCE;
	}

	private void initData() {
		filter = new HashMap<String, Integer>();
		// -1是默认值，不做筛选，显示所有信息
		filter.put("filter", -1);

		String[] filterItems = getResources().getStringArray(
				R.array.roadbroadcast_filter_items);
		items = new ArrayList<String>();
		items.addAll(Arrays.asList(filterItems));
	}

	private void initView() {
		mListView = (PullRefreshListView) view.findViewById(R.id.listview);
		mBroadcastAdapter = new RoadBroadcastAdapter(getActivity(), mInfoLists);
		mListView.setAdapter(mBroadcastAdapter);
		mListView.setPullListener(this);
		mListView.setPullLoadEnable(true);

	}

	public void fetchData() {
		// Resets paging so the next onMore continues from the second page of the new data.
		PAGEINDEX = 0;
		mReqHandler = HttpReset.getClient().get("http://" + Config.ROAD_HOST + URL,
				new JsonHttpResponseHandler("utf-8") {
					@Override
					public void onStart() {
						mListView.loadFull(false);
						DialogUtil.showLoadDialog(getActivity());
					}

					@Override
					public void onSuccess(JSONObject response) {
						try {
							JSONArray arr = response.getJSONArray("list");
							List<RoadInfo> infos = JSON.parseArray(
									arr.toString(), RoadInfo.class);
							// All three lists are cleared so a refresh replaces the rows rather
							// than appending to them.
							mInfos.clear();
							mFiltedItems.clear();
							mInfoLists.clear();

							mInfos.addAll(infos);
							for (int i = 0; i < mInfos.size(); i++) {
								int type = mInfos.get(i).getType();
								// Filter codes select type groups: 0 keeps types 1, 6 and 7; 1
								// keeps 3 and 5; 2 keeps 0, 2 and 4; -1 keeps all; any other code
								// keeps nothing.
								switch (filter.get("filter")) {
								case -1:
									mFiltedItems.add(mInfos.get(i));
									break;
								case 0:
									if ((type == 1) | (type == 7) | (type == 6)) {
										mFiltedItems.add(mInfos.get(i));
									}
									break;
								case 1:
									if ((type == 3) | (type == 5)) {
										mFiltedItems.add(mInfos.get(i));
									}
									break;
								case 2:
									if ((type == 0) | (type == 2) | (type == 4)) {
										mFiltedItems.add(mInfos.get(i));
									}
									break;
								default:
									break;
								}
							}
							// 添加第一页数据
							if (mFiltedItems.size() < PAGESIZE) {
								mInfoLists.addAll(mFiltedItems);
							} else {
								mInfoLists.addAll(mFiltedItems.subList(0,
										PAGESIZE));
							}
							// 记录页码
							COUNT = mFiltedItems.size() / PAGESIZE + 1;
							if (mFiltedItems.size() == 0) {
								UiUtil.toast(getActivity(),
										getString(R.string.roadbroadcast_no_data));
							}

							// The adapter is notified only after the lists are rebuilt, so the
							// list shows the new first page.
							mBroadcastAdapter.notifyDataSetChanged();
							// 数据更新后列表滚至第一行
							mListView.setSelection(0);
						} catch (JSONException e) {
							// A response without a "list" array throws before the lists are
							// cleared, so the previous rows stay on screen.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable e) {
						super.onFailure(statusCode, headers, responseBody, e);
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the pull header and the loading
						// dialog are reset either way.
						mListView.stopRefresh();
						mListView.updateRefreshTime();
						DialogUtil.closeLoadDialog();
					}
				});
	}

	@Override
	public void onRefresh() {
		fetchData();
	}

	@Override
	public void onMore() {
		PAGEINDEX++;
		// COUNT is size / 10 + 1. With 25 items COUNT is 3: the first call moves to page 1 and
		// adds items 10–19, the next reaches the last page and adds 20–24, and any further call
		// only shows the all-loaded toast.
		if (PAGEINDEX < (COUNT - 1)) {
			mInfoLists.addAll(mFiltedItems.subList(PAGEINDEX * PAGESIZE,
					(PAGEINDEX + 1) * PAGESIZE));
		} else if (PAGEINDEX == (COUNT - 1)) {
			mInfoLists.addAll(mFiltedItems.subList(PAGEINDEX * PAGESIZE,
					mFiltedItems.size()));
		} else {
			UiUtil.toast(getActivity(),
					getString(R.string.roadbroadcast_all_loaded));
		}
		// The load-more state ends in every branch, including when nothing was added.
		mListView.stopLoadMore();
		mBroadcastAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		// The request from the last fetchData is cancelled, with interruption, if it is still
		// running when the fragment stops.
		if (!mReqHandler.isFinished()) {
			mReqHandler.cancel(true);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		synchronized (TrafficTextFragment.class) {
			// The shared reference is cleared only if it still points to this fragment, so the
			// next getInstance builds a fresh one.
			if (INSTANCE == this) {
				INSTANCE = null;
			}
		}
		super.onDestroy();
	}

}
