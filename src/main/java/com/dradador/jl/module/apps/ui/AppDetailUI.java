/*
 * Shows details for one app. The title, the app id and up to three screenshot URLs come from the
 * launching intent, and the images load through the shared image loader. A history request for the
 * app id then fills the history text when its reply arrives. onCreate must read appId before the
 * request is sent, because the request path is built from it.
 */
package com.dradador.jl.module.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.apps.request.GetThirdAppHistoryInfoRequest;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;
import com.dradador.jl.widget.titlebar.TitleBar;

@SuppressWarnings("deprecation")
public class AppDetailUI extends BaseActivity {
	private String appId = null;
	private String imgUrlOne, imgUrlTwo, imgUrlThree;
	private ImageView iv_one, iv_two, iv_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_info);
		Intent localIntent = getIntent();
		TitleBar tb_title = (TitleBar) findViewById(R.id.tb_title);
		tb_title.setTitle(localIntent.getStringExtra("title"));

		iv_one = (ImageView) this.findViewById(R.id.iv_one);
		iv_two = (ImageView) this.findViewById(R.id.iv_two);
		iv_three = (ImageView) this.findViewById(R.id.iv_three);

		appId = localIntent.getStringExtra("id");
		imgUrlOne = localIntent.getStringExtra("img");
		imgUrlTwo = localIntent.getStringExtra("img1");
		imgUrlThree = localIntent.getStringExtra("img2");

		// One default drawable is used while loading, on failure and for an empty URI, so a
		// missing image extra leaves a placeholder rather than a blank view.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).showImageOnLoading(R.drawable.img_default).build();
		ImageLoader.getInstance().displayImage(imgUrlOne, iv_one, options);
		ImageLoader.getInstance().displayImage(imgUrlTwo, iv_two, options);
		ImageLoader.getInstance().displayImage(imgUrlThree, iv_three, options);

		sendGetThirdAppHistoryInfoRequest();
	}

	private ResultHandler handler = new ResultHandler(true) {
		@Override
		protected void onSuccess(String response) {
			// The reply is shown as-is, but only when it is neither empty nor the literal text
			// "null"; otherwise the history view is left untouched.
			if (!TextUtils.isEmpty(response) && !response.equals("null")) {
				((TextView) AppDetailUI.this.findViewById(R.id.apphistory)).setText(response);
			}
			super.onSuccess(response);
		}
	};

	/**
	 * Builds the request from the current appId with the shared handler and starts it; the reply
	 * lands in handler.onSuccess.
	 */
	private void sendGetThirdAppHistoryInfoRequest() {
		GetThirdAppHistoryInfoRequest request = new GetThirdAppHistoryInfoRequest(this, appId, handler);
		request.start();
	}
}
