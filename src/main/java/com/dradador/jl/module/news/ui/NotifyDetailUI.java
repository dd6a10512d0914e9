/*
 * Shows one notice. The title comes straight from the TITLE extra, while the date, author and body
 * are fetched with the GUID extra, parsed into a Notify and filled in when the response arrives.
 * The content view is shown and the loading view hidden only on success.
 */
package com.dradador.jl.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.news.entity.Notify;

/**
 * 通知公告详细
 *
 */
public class NotifyDetailUI extends AbsActionbarActivity{
	
	private TextView mContent;
	private TextView mSummary;
	private View mViewContent;
	private View mViewLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail);
		setupViews();
		
		setTitle(R.string.detial_info);
	}
	
	private void setupViews(){
		Intent intent=getIntent();
		// Both extras are read as strings; GUID becomes the last path segment of the detail
		// request.
		String _title = intent.getStringExtra("TITLE");
		String _id = intent.getStringExtra("GUID");
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(_title);
		mContent = (TextView) findViewById(R.id.content);
		mSummary = (TextView) findViewById(R.id.summary);
		mViewContent=findViewById(R.id.detail_content);
		mViewLoading = findViewById(R.id.view_loading);
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT,
						"ServiceNotify/GetNotifyDetail/"+_id),
				new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						Notify notify=JSON.parseObject(response, Notify.class);
						// The summary line is the notify_title_summary format string filled with
						// the creation time and the creator's name.
						mSummary.setText(getString(R.string.notify_title_summary, notify.getCreateTime(), notify.getCreateUserName()));
						mContent.setText(notify.getContent());
						mViewContent.setVisibility(View.VISIBLE);
						mViewLoading.setVisibility(View.GONE);
					}

					@Override
					protected void onFailure(String message) {
						// 直接显示提示
						UiUtil.toast(NotifyDetailUI.this, message);
					}

					@Override
					protected void onFinish() {
						// Runs DialogUtil.closeLoadDialog from onFinish rather than from onSuccess
						// or onFailure.
						DialogUtil.closeLoadDialog();
					}
				});
	}
}
