/*
 * Lets the user attach one device, whose id and name arrive as intent extras, as a monitor point
 * on one of their route lines. The lines come from the shared GMonitorFav list, which is loaded
 * from the server for the current user only when it is not yet cached. An empty result, or a
 * cached but empty list, opens the dialog for creating a line. Tapping a line posts the monitor
 * and closes the screen, while creating a line through the dialog posts the line and then chains
 * the same monitor post. A long press puts one row in edit mode, with a delete button that removes
 * the line on the server and from the shared list.
 */
package com.dradador.jl.module.map.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.MonitorFavDialog;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.map.adapter.RouteLineAdapter;
import com.dradador.jl.module.map.entity.GMonitorFav;
import com.dradador.jl.module.map.entity.LineMonitor;
import com.dradador.jl.module.map.entity.RouteLine;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.util.HashMap;
import java.util.List;

public class MonitorFacAddUi extends Activity implements
		TitleBar.OnClickOperButtonListener {
	private final static String TAG = "MonitorFacAddUi";
	private TitleBar tb;
	private ListView lv;
	private RouteLineAdapter mAdapter;
	/**
	 * Device id and name from the intent's devId and devName extras; every monitor post sends
	 * these two values.
	 */
	private String devCode;
	private String devName;

	/**
	 * Delete button of the row now in edit mode; set by a long press and cleared when that mode
	 * ends.
	 */
	private View delBtn;
	/**
	 * True while a row shows its delete button; a back press then only leaves this mode instead of
	 * closing the screen.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_fav_add_layout);
	
		// initView must run before fetchData, because fetchData's callbacks refresh mAdapter,
		// which initListView creates.
		initView();
		initData();
		fetchData();
	}

	private void initData() {
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		// The starting Intent must carry extras; devCode and devName are read only here and stay
		// fixed for the life of the screen.
		devCode =mBundle.getString("devId");
		devName =mBundle.getString("devName");
	}
	
	private void initView() {
		tb = (TitleBar) findViewById(R.id.tb_monitor_add);
		lv = (ListView) findViewById(R.id.lv_monitor_add_exist);
		tb.setOnOperButtonClickListener(this);
		initListView();
	}

	private void initListView() {
		// The adapter gets the shared line list from GMonitorFav, and each change made to that
		// list in this screen is followed by notifyDataSetChanged.
		mAdapter = new RouteLineAdapter(GMonitorFav.getInstance().getlSource(),
				this, 0);
		View emptyView = findViewById(R.id.no_line_added);
		// While the list has no lines, the no_line_added view is shown in its place.
		lv.setEmptyView(emptyView);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final RouteLine item = mAdapter.getItem(position);
				addMonitor(item,new ResultHandler() {
						@Override
						protected void onStart() {
							super.onStart();
						}

						@Override
						protected void onSuccess(String response) {
							UiUtil.toast(MonitorFacAddUi.this, "添加监控点成功");
							// The response body is read as the new monitor's integer id. It is
							// appended only when that line's monitors were already loaded, so a
							// line never loaded stays null and
							// MonitorFavManagerUi.fetchMonitorData still fetches it from the
							// server.
							if(GMonitorFav.getInstance().getMonitorByLid(item.getLineId()) != null){
								LineMonitor p = new LineMonitor(Integer.valueOf(response), devCode, devName);
								GMonitorFav.getInstance().addMonitorToLine(item.getLineId(), p);
							}
							// Success closes the screen; on failure it stays open so another line
							// can be picked.
							finish();
							super.onSuccess(response);
						}
						
						@Override
						protected void onFailure(String message) {
							UiUtil.toast(MonitorFacAddUi.this, message);
							Log.e(TAG, "add monitor fail====>"+message);
							super.onFailure(message);
						}
						
						@Override
						protected void onFinish() {
							super.onFinish();
						}
					});
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only one row may be in edit mode, so any earlier delete button is hidden before
				// the pressed row's button is shown.
				if (delBtn != null && isEdit) {
					delBtn.setVisibility(View.GONE);
					isEdit = false;
					delBtn = null;
				}
				delBtn = view.findViewById(R.id.btn_line_del);
				delBtn.setVisibility(View.VISIBLE);
				delBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delBtn.setVisibility(View.GONE);
						isEdit = false;
						// position is the row that was long-pressed when this button was shown,
						// captured by the listener.
						final RouteLine item = mAdapter.getItem(position);
						RequestParams params = new RequestParams();
						params.put("line_id", item.getLineId());
						// The line id is sent both as a request parameter and as the last segment
						// of the DELETE URL.
						HttpReset.delete(MonitorFacAddUi.this, UrlUtil.http(
								Config.HOST, Config.PORT,
								"/econsole/api/traffic/line/").concat(
								item.getLineId()), params, new ResultHandler() {
							@Override
							protected void onStart() {
								super.onStart();
							}

							@Override
							protected void onSuccess(String response) {
								super.onSuccess(response);
								// The deleted line is looked up in the shared list by its current
								// index and removed, and the adapter is then notified.
								int index = GMonitorFav.getInstance().getlSource().indexOf(item);
								if (index >= 0) {
									GMonitorFav.getInstance().deleteLine(index);
								}
								UiUtil.toast(MonitorFacAddUi.this, "删除线路成功");
								mAdapter.notifyDataSetChanged();
							}

							@Override
							protected void onFailure(String message) {
								UiUtil.toast(MonitorFacAddUi.this, "删除线路失败");
								super.onFailure(message);
							}

							@Override
							public boolean toast() {
								return true;
							}
						});
					}
				});
				isEdit = true;
				// Returning true consumes the long press, so the row's click handler, which would
				// post a monitor, does not also run.
				return true;
			}
		});
	}

	private void fetchData() {
		// The server is asked only when the shared line list is not cached; a cached but empty
		// list goes straight to the add dialog.
		if (!GMonitorFav.getInstance().lCached()) {
			HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT,
					"/econsole/api/traffic/lines/")
					+ SharePrefManager.getUserId(), new ResultHandler() {
				@Override
				protected void onStart() {
					super.onStart();
					DialogUtil.showLoadDialog(MonitorFacAddUi.this);
				}

				@Override
				protected void onSuccess(String response) {
					List<RouteLine> lines = JSON.parseArray(response,
							RouteLine.class);
					// A null or empty array is treated like having no lines and opens the add
					// dialog.
					if (lines != null && !lines.isEmpty()) {
						GMonitorFav.getInstance().addLines(lines);
						mAdapter.notifyDataSetChanged();
					} else
						showAddDialog();
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					if(message.equals("暂无数据")){
					// 还没有数据时，引导用户添加
					showAddDialog();
					}
				}

				@Override
				protected void onFinish() {
					// The loading dialog opened in onStart is closed here rather than in onSuccess
					// or onFailure.
					DialogUtil.closeLoadDialog();
					super.onFinish();
				}
			});
		} else if (GMonitorFav.getInstance().getlSource().isEmpty()) {
			showAddDialog();
		}
	}

	private void showAddDialog() {
		// The confirm callback receives the entered name; the line is created on the server first,
		// and its response body becomes the new line's id.
		MonitorFavDialog.getInstance().showLoadDialog(this,
				new MonitorFavDialog.OnMonitorSearchConfirm() {
					// Holds the confirmed name so the nested success handler can build the
					// RouteLine.
					private String lineName;

					@Override
					public void onConfirm(String s) {
						lineName = s;
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("lineName", lineName);
						params.put("userId",
								String.valueOf(SharePrefManager.getUserId()));
						HttpReset.post(MonitorFacAddUi.this, UrlUtil.http(
								Config.HOST, Config.PORT,
								"econsole/api/traffic/line/add"), JSON
								.toJSONString(params), new ResultHandler() {
									@Override
									protected void onStart() {
										super.onStart();
									}

									@Override
									protected void onSuccess(String response) {
										final RouteLine line = new RouteLine(
												response, lineName);
										GMonitorFav.getInstance().addLine(line);
										mAdapter.notifyDataSetChanged();
										// The device is then added to the new line under the same
										// cache rule as a tapped row, but the screen stays open
										// after success.
										addMonitor(line, new ResultHandler() {
											@Override
											protected void onStart() {
												super.onStart();
											}

											@Override
											protected void onSuccess(
													String response) {
												UiUtil.toast(MonitorFacAddUi.this, "添加监控点成功");
												if(GMonitorFav.getInstance().getMonitorByLid(line.getLineId()) != null){
													LineMonitor p = new LineMonitor(Integer.valueOf(response), devCode, devName);
													GMonitorFav.getInstance().addMonitorToLine(line.getLineId(), p);
												}
												super.onSuccess(response);
											}
											
											@Override
											protected void onFailure(
													String message) {
												UiUtil.toast(MonitorFacAddUi.this, "添加监控点失败");
												Log.e(TAG, "add monitor fail=====>"+message);
												super.onFailure(message);
											}
											
											@Override
											protected void onFinish() {
												super.onFinish();
											}
										});
										super.onSuccess(response);
									}

									@Override
									protected void onFailure(String message) {
										UiUtil.toast(MonitorFacAddUi.this, message);
										super.onFailure(message);
									}

									@Override
									protected void onFinish() {
										super.onFinish();
									}

								});
					}
				}, "");
	}

	private void addMonitor(RouteLine item,ResultHandler handler) {
		addMonitor(item.getLineId(),handler);
	}
	
	/**
	 * Posts lineId, devId and devName as a JSON body, and the caller's handler decides what
	 * follows. devCode and devName must already be set by initData.
	 */
	private void addMonitor(String lid,ResultHandler handler) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("lineId", lid);
		params.put("devId", devCode);
		params.put("devName", devName);
		HttpReset.post(MonitorFacAddUi.this, UrlUtil.http(Config.HOST,Config.PORT,"/econsole/api/traffic/monitor/add"), JSON.toJSONString(params), handler);
	}
	
	@Override
	public void onOperClick() {
		showAddDialog();
	}

	@Override
	public void onBackPressed() {
		// In edit mode the first back press only hides the delete button; the next one closes the
		// screen.
		if (!isEdit) {
			super.onBackPressed();
		} else if (delBtn != null) {
			delBtn.setVisibility(View.GONE);
			isEdit = false;
			delBtn = null;
		}
	}
}
