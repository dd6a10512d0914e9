/*
 * Loads and shows the handling details of one case, identified by the "guid" intent extra.
 * onCreate reads the guid, binds the views in setupView and then posts the lookup in
 * loadDataByGuid. The views must be bound first, because the response callbacks write into them. A
 * ViewFlipper holds three pages. Child 0 shows the details, child 1 is reached through the
 * time-node entry, and child 2 is the error page. The title-bar back button and the hardware back
 * key both go through back(), which slides from child 1 back to child 0 and otherwise closes the
 * activity.
 */
package com.dradador.jl.module.profile.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.profile.adapter.TimeNodeAdapter;
import com.dradador.jl.module.profile.domain.MyMatterDetail;
import com.dradador.jl.module.profile.domain.TimeNode;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的办件的办理详情
 * 
 */
public class MyMatterDetailUI extends BaseActivity {
	/**
	 * Child indices are fixed: 0 is the detail page, 1 is opened from view_time_node, and 2 is
	 * shown on failure or when no record is found.
	 */
	private ViewFlipper viewFlipper;
	private ListView mListview;
	private TitleBar titleBar;
	private TextView tv_matters_name, tv_matters_unit, tv_number, tv_send_time,
			tv_promise_time, tv_contact_people, tv_status;
	private TextView tv_error_message;
	private TimeNodeAdapter adapter;
	/**
	 * This entry is hidden when the response carries no time-node list, which leaves child 1
	 * unreachable.
	 */
	private View view_time_node;// 查看办理时间
	/**
	 * Starts empty and is replaced by the response's own list in notifyData.
	 */
	private ArrayList<TimeNode> node_list;

	private String projectGuid;
	private RequestHandle handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is read before the request is built, because loadDataByGuid sends it as the
		// "projectguid" value.
		projectGuid = this.getIntent().getStringExtra("guid");
		setContentView(R.layout.layout_my_matter_detail);
		setupView();

		// This must run after setupView, since onSuccess and onFailure write to views that
		// setupView assigns.
		loadDataByGuid();
	}

	private void setupView() {
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		tv_matters_name = (TextView) findViewById(R.id.tv_matters_name);
		tv_matters_unit = (TextView) findViewById(R.id.tv_matters_unit);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);
		tv_promise_time = (TextView) findViewById(R.id.tv_promise_time);
		tv_contact_people = (TextView) findViewById(R.id.tv_contact_people);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_error_message = (TextView) findViewById(R.id.error_tips);

		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		view_time_node = findViewById(R.id.view_time_node);
		view_time_node.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves forward only from child 0, so a click while child 1 or 2 is showing never
				// advances further.
				if (viewFlipper.getDisplayedChild() == 0) {
					// The forward animations are set before every showNext, because exitAnimation
					// replaces them with the reverse pair.
					enterAnimation();
					viewFlipper.showNext();
				}
			}
		});
		mListview = (ListView) this.findViewById(R.id.data_list);
		node_list = new ArrayList<TimeNode>();

		// Starts on the detail page, whatever child the layout declares first.
		viewFlipper.setDisplayedChild(0);
		titleBar.setOnBackButtonClickListener(new TitleBar.OnClickBackButtonListener() {
			@Override
			public void onClick() {
				back();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadDataByGuid() {
		// Only projectguid carries a value; the other filter keys are sent as empty strings.
		JSONObject obj = new JSONObject();
		obj.put("projectguid", projectGuid);
		obj.put("projectBillID", "");
		obj.put("caseName", "");
		obj.put("UnitAttribute", "");
		obj.put("UnitContactor", "");
		obj.put("StartDoDate", "");
		obj.put("DueDate", "");
		obj.put("ProjectStatus", "");

		handler = HttpReset.post(this,
				UrlUtil.http(Config.HOST, Config.PORT, "ServiceProject/ProjectSearch"),
				obj.toJSONString(), new ResultHandler() {
					@Override
					public void onStart() {
						DialogUtil.showLoadDialog(MyMatterDetailUI.this);
					}

					@Override
					public void onSuccess(String response) {
						// The response is a JSON array, and only its first element is shown.
						// An empty array shows the error page.
						List<MyMatterDetail> details = JSON.parseArray(response,
								MyMatterDetail.class);
						if (details.isEmpty()) {
							viewFlipper.setDisplayedChild(2);
							return;
						}
						MyMatterDetail detail = details.get(0);
						notifyData(detail);
					}

					@Override
					public void onFailure(String message) {
						// The server message goes on the error page. The empty-array path in
						// onSuccess switches to the same page without setting this text.
						tv_error_message.setText(message);
						viewFlipper.setDisplayedChild(2);
					}

					@Override
					public void onFinish() {
						DialogUtil.closeLoadDialog();
					}
				});
	}

	private void notifyData(MyMatterDetail detail) {

		tv_matters_name.setText(detail.getCaseName());
		tv_matters_unit.setText(detail.getUnitAttribute());
		tv_number.setText(detail.getProjectBillID());
		tv_send_time.setText(detail.getStartDoDate());
		tv_promise_time.setText(detail.getDueDate());
		tv_contact_people.setText(detail.getUnitContactor());
		tv_status.setText(detail.getProjectStatus());

		// A null list hides the entry. A non-null but empty list still shows it and leads to an
		// empty list page.
		if (detail.getSPlist() == null) {
			view_time_node.setVisibility(View.GONE);
		} else {
			view_time_node.setVisibility(View.VISIBLE);
			node_list = detail.getSPlist();

			adapter = new TimeNodeAdapter(node_list, this);
			// A ColorDrawable with color 0 is fully transparent, so tapped rows get no highlight.
			mListview.setSelector(new ColorDrawable(0));
			mListview.setAdapter(adapter);
		}

	}

	// 监听回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacting only when the repeat count is 0 means a held key triggers back() once. The
		// method returns false and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		}
		return false;
	}

	private void back() {
		// Child 1 steps back to child 0. Child 0 or the error page closes the activity.
		if (viewFlipper.getDisplayedChild() == 1) {
			exitAnimation();
			viewFlipper.showPrevious();
		} else {
			this.finish();
		}
	}

	/**
	 * Right-to-left pair used when moving forward to child 1.
	 */
	private void enterAnimation() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.right2left_enter_anim));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.right2left_exit_anim));
	}

	/**
	 * Left-to-right pair used when returning to child 0.
	 */
	private void exitAnimation() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left2right_enter_anim));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left2right_exit_anim));
	}
}
