/*
 * Shows a single push message that arrives in the launching intent's extras under "data",
 * displaying its push time, title, content and an optional org line. When the message's extra JSON
 * holds both an action and an sn, the screen instead opens a web page of the query result and
 * closes itself. onCreate must find the views and read the message before filling them in.
 */
package com.dradador.jl.module.jpush.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.jpush.entity.PushMessage;
import com.dradador.jl.module.sys.ui.WebViewUI;

import java.text.SimpleDateFormat;
import java.util.Map;

public class PushMessageDetail extends AbsActionbarActivity {

	private TextView tvTitle;
	private LinearLayout container;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvOrg;
	private PushMessage data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_detail);
		setTitle("消息");
		findViews();
		// initView reads the field set here, so this order matters; with no message the views stay
		// unfilled.
		initData();
		initView();
	}

	private void initView() {
		if (data == null) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tvTime.setText(sdf.format(data.getPush_time()));
		tvTitle.setText(data.getTitle());
		tvContent.setText(data.getContent());
		String extra = data.getExtra();
		if (!JPushUtil.stringIsNullOrEmpty(extra)) {
			Log.e("flo", extra);
			try {
				Map<String, Object> map = JSON.parseObject(extra, Map.class);
				String action = (String) map.get("action");
				String sn = (String) map.get("sn");
				// Both values must be non-empty; for example, sn "7" and action "q" give the path
				// "econsole/api/query/result/gain?sn=7&action=q" on the configured host and port.
				if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(sn)) {
					Intent intent = new Intent(this, WebViewUI.class);
					intent.putExtra("title", data.getTitle());
					intent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, String.format("econsole/api/query/result/gain?sn=%s&action=%s", sn, action)));
					intent.putExtra("load", true);
					startActivity(intent);
					finish();
				}
				
				// This still runs after finish(), so org is set even when the web page replaces
				// this screen.
				if (map.get("org") != null) {
					tvOrg.setText(map.get("org").toString());
				}
				
			} catch (Exception e) {
				Log.e("flo", "extra format error");
			}
		}
	}

	private void initData() {
		Intent intent = getIntent();
		data = (PushMessage) intent.getExtras().getSerializable("data");

	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_detail_title);
		container = (LinearLayout) findViewById(R.id.ll_content);
		tvTime = (TextView) findViewById(R.id.tv_detail_time);
		tvContent = (TextView) findViewById(R.id.tv_detail_content);
		tvOrg = (TextView) findViewById(R.id.tv_detail_org);
	}
}
