/*
 * Shows the user's route lines in a drop-down list and the monitor points of the selected line in
 * a grid, and lets single monitors be deleted. At start, the shared GMonitorFav line list is
 * loaded from the server unless it is already cached and non-empty, and the first line is opened.
 * A line's monitors come from the GMonitorFav cache when it holds any; otherwise they come from
 * the server, which also fills the cache. monitorData is the grid's own list and is refilled on
 * each line switch. currLineId tracks the open line so that deletes remove from the right cached
 * list, and a long press on a grid item shows its delete button.
 */
package com.dradador.jl.module.map.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.map.adapter.RouteLineAdapter;
import com.dradador.jl.module.map.adapter.TrafficIntrestAdapter;
import com.dradador.jl.module.map.entity.GMonitorFav;
import com.dradador.jl.module.map.entity.LineMonitor;
import com.dradador.jl.module.map.entity.RouteLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFavManagerUi extends Activity implements View.OnClickListener {
	private View btnBack, btnOper, ivArrow;
	private ListView lvLine;
	private TextView tvTitle;
	private TrafficIntrestAdapter mAdapter;
	/**
	 * Items of the open line shown by the grid; cleared and refilled in place by fetchMonitorData
	 * on each line switch.
	 */
	private List<LineMonitor> monitorData = new ArrayList<LineMonitor>();
	private RouteLineAdapter lineAdapter;
	private GridView mGridView;
	private View delBtn;
	/**
	 * Id of the line whose monitors the grid shows; set by initGridView and by a tap in the line
	 * list.
	 */
	private String currLineId;
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_fragment_poi_layout);
		initView();
		initListView();
	}

	private void initView() {
		btnBack = findViewById(R.id.btn_line_back);
		btnOper = findViewById(R.id.btn_line_refresh);
		tvTitle = (TextView) findViewById(R.id.txt_line_title);
		ivArrow = findViewById(R.id.iv_arrow_down);
		btnBack.setOnClickListener(this);
		btnOper.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		findViewById(R.id.iv_arrow_down).setOnClickListener(this);
	}

	private void initListView() {
		lvLine = (ListView) findViewById(R.id.lv_routeline);
		lineAdapter = new RouteLineAdapter(GMonitorFav.getInstance()
				.getlSource(), this, 1);
		lvLine.setAdapter(lineAdapter);
		// The dialog is closed in onFinish of the lines request, or by fetchMonitorData when the
		// cached branch opens the first line.
		DialogUtil.showLoadDialog(this);
		// A fetch is made unless the shared list is cached and holds at least one line; the else
		// branch relies on that when it reads index 0.
		if (GMonitorFav.getInstance().getlSource() == null
				|| GMonitorFav.getInstance().getlSource().isEmpty()
				|| !GMonitorFav.getInstance().lCached()) {
			HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT,
					"/econsole/api/traffic/lines/")
					+ SharePrefManager.getUserId(), new ResultHandler() {

				@Override
				protected void onStart() {
					super.onStart();
				}

				@Override
				protected void onSuccess(String response) {
					List<RouteLine> lines = JSON.parseArray(response,
							RouteLine.class);
					// With no lines, the grid is never set up and mAdapter stays null, which
					// onClick checks for; the arrow also stays hidden.
					if (lines == null || lines.isEmpty())
						return;

					GMonitorFav.getInstance().addLines(lines);
					lineAdapter.notifyDataSetChanged();
					// The first returned line is opened, and initGridView both builds the grid and
					// loads that line's monitors.
					initGridView(lines.get(0).getLineId(), lines.get(0)
							.getLineName());
					ivArrow.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onFailure(String message) {
					tvTitle.setText("监控点查询");
					super.onFailure(message);
				}

				@Override
				protected void onFinish() {
					DialogUtil.closeLoadDialog();
				}
			});
		} else {
			ivArrow.setVisibility(View.VISIBLE);
			initGridView(
					GMonitorFav.getInstance().getlSource().get(0).getLineId(),
					GMonitorFav.getInstance().getlSource().get(0).getLineName());
		}
		lvLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DialogUtil.showLoadDialog(MonitorFavManagerUi.this);
				// currLineId changes before the fetch, so a later delete targets the newly chosen
				// line.
				currLineId = GMonitorFav.getInstance().getlSource()
						.get(position).getLineId();
				fetchMonitorData(
						GMonitorFav.getInstance().getlSource().get(position)
								.getLineId(),
						GMonitorFav.getInstance().getlSource().get(position)
								.getLineName());
				// The line list hides after a pick; tapping the title or the arrow shows it again.
				lvLine.setVisibility(View.GONE);
			}
		});
	}

	private void initGridView(String line_id, String name) {
		currLineId = line_id;
		mGridView = (GridView) findViewById(R.id.poi_gridview);
		View emptyView = findViewById(R.id.no_line_added1);
		mGridView.setEmptyView(emptyView);
		mGridView.setSelector(R.color.transparent);

		// The adapter is given monitorData, which fetchMonitorData refills in place, so later
		// changes only need notifyDataSetChanged.
		mAdapter = new TrafficIntrestAdapter(monitorData, this);
		mGridView.setAdapter(mAdapter);
		mGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, final int i, long l) {
						// Only one grid item may show its delete button; any earlier one is hidden
						// first.
						if (delBtn != null && isEdit) {
							delBtn.setVisibility(View.GONE);
							isEdit = false;
							delBtn = null;
						}
						delBtn = view.findViewById(
								R.id.iv_monitor_favi_del);
						delBtn.setVisibility(View.VISIBLE);
						delBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								RequestParams param = new RequestParams();
								// The line id and the item are captured when the button is tapped,
								// so a line switch before the response still updates the cached
								// list the item came from.
								final String delLineId = currLineId;
								final LineMonitor delItem = monitorData.get(i);
								int pId = delItem.getId();
								param.put("line_id", Integer.valueOf(pId));
								HttpReset.delete(MonitorFavManagerUi.this,
										UrlUtil.http(Config.HOST, Config.PORT,
												"econsole/api/traffic/monitor/")
												+ pId, param,
										new ResultHandler() {

											@Override
											protected void onStart() {
											}

											@Override
											protected void onSuccess(
													String response) {
												// The tapped item is removed from monitorData, and
												// index i from the cached list of the line it was
												// shown under. Both were filled in the same order
												// from one source.
												monitorData.remove(delItem);
												GMonitorFav.getInstance()
														.removeMonitor(
																delLineId, i);
												mAdapter.notifyDataSetChanged();
												lineAdapter
														.notifyDataSetChanged();
												UiUtil.toast(
														MonitorFavManagerUi.this,
														"删除监控点成功");
											}

											@Override
											protected void onFailure(
													String message) {
												UiUtil.toast(
														MonitorFavManagerUi.this,
														"删除监控点失败");
											}

											@Override
											protected void onFinish() {
												// The delete button is hidden whether the request
												// succeeded or failed.
												if (delBtn != null && isEdit) {
													delBtn
															.setVisibility(View.GONE);
													isEdit = false;
													delBtn = null;
												}
											}
										});
							}
						});
						isEdit = true;
						return true;
					}
				});
		fetchMonitorData(line_id, name);
	}

	private void fetchMonitorData(final String lid, String name) {

		// An empty or null name leaves the current title unchanged.
		if (!JPushUtil.stringIsNullOrEmpty(name))
			tvTitle.setText(name);

		// 缓存中没有该线路的监控点时，从服务器获取
		if (GMonitorFav.getInstance().getMonitorByLid(lid) == null
				|| GMonitorFav.getInstance().getMonitorByLid(lid).isEmpty()) {
			// A line whose cached list is empty is fetched again each time, because empty is
			// treated the same as uncached.
			String url = UrlUtil.http(Config.HOST, Config.PORT,
					"econsole/api/traffic/monitors/".concat(lid));
			HttpReset.get(this, url, new ResultHandler() {

				@Override
				protected void onStart() {
					super.onStart();
					// monitorData is cleared when the request starts, so the previous line's items
					// disappear even if the request fails.
					monitorData.clear();
				}

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);

					try {
						// Each element needs an integer id and string devId and devName. One bad
						// element throws JSONException and drops the whole batch, leaving the grid
						// empty.
						JSONArray jArray = new JSONArray(response);
						List<LineMonitor> results = new ArrayList<LineMonitor>();
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo = jArray.getJSONObject(i);
							final LineMonitor lm = new LineMonitor(jo
									.getInt("id"), jo
									.getString("devId"), jo
									.getString("devName"));
							results.add(lm);
						}
						// Only a non-empty result is cached, so an empty reply leaves the line
						// uncached and the next open asks the server again.
						if (results != null && !results.isEmpty()) {
							GMonitorFav.getInstance()
									.addMonitorsToLine(lid, results);
							monitorData.addAll(results);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
				}

				@Override
				protected void onFinish() {
					super.onFinish();
					DialogUtil.closeLoadDialog();
					// Redraws the grid with whatever monitorData now holds, whether it was filled
					// or only cleared.
					mAdapter.notifyDataSetChanged();
				}

			});
		} else {
			monitorData.clear();
			// The cached items are copied into monitorData, so removing from one list does not
			// change the other; the delete handler updates both.
			monitorData.addAll(GMonitorFav.getInstance().getMonitorByLid(lid));
			mAdapter.notifyDataSetChanged();
			DialogUtil.closeLoadDialog();
		}

	}

	@Override
	public void onClick(View v) {
		btnBack = findViewById(R.id.btn_line_back);
		btnOper = findViewById(R.id.btn_line_refresh);
		tvTitle = (TextView) findViewById(R.id.txt_line_title);
		switch (v.getId()) {
		case R.id.btn_line_back:
			finish();
			break;
		// Refresh makes no request: it only redraws the grid and leaves edit mode.
		case R.id.btn_line_refresh:
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				if (delBtn != null && isEdit) {
					delBtn.setVisibility(View.GONE);
					isEdit = false;
					delBtn = null;
				}
			}
			break;
		case R.id.txt_line_title:
		case R.id.iv_arrow_down:
			// The line list can be toggled only after the lines have loaded and are cached.
			if (GMonitorFav.getInstance().getlSource() == null
					|| GMonitorFav.getInstance().getlSource().isEmpty()
					|| !GMonitorFav.getInstance().lCached())
				return;
			lvLine.setVisibility(lvLine.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While a delete button is shown, back hides it instead of closing the screen.
		if (!isEdit) {
			super.onBackPressed();
		} else if (delBtn != null) {
			delBtn.setVisibility(View.GONE);
			isEdit = false;
			delBtn = null;
		}
	}
}
