/*
 * Shows a single page in a JavaScript-enabled WebView, driven entirely by the launching intent's
 * extras. onCreate reads the extras, installs a WebViewClient that arms a timeout watchdog and
 * shows a loading view on each page start, then issues either a GET or a POST. The watchdog
 * runnable, the handler and the loading view are shared between the client callbacks and
 * onDestroy, so the callback must be removed before the WebView is destroyed.
 */
package com.dradador.jl.module.sys.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.UiUtil;

import java.nio.charset.Charset;

/**
 * 通用网页界面。extras: title, url, load(加载时显示进度), timeout(毫秒), type(257 以 postParams 作 POST)
 */
public class WebViewUI extends AbsActionbarActivity {
	public static final int TYPE_POST = 257;

	private WebView webView;
	private View loading;
	private boolean showLoading;
	private int timeout;
	private Handler handler = new Handler();
	/**
	 * Fires only if a page has not finished within timeout milliseconds. For example, with timeout
	 * 15000 a page still loading after 15 s is stopped, the spinner is hidden and a
	 * connect-timeout toast appears.
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			webView.stopLoading();
			loading.setVisibility(View.GONE);
			UiUtil.toast(WebViewUI.this, getString(R.string.connect_timeout));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_ui);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
		showLoading = intent.getBooleanExtra("load", false);
		// Zero, which is also the default when the extra is absent, turns the watchdog off
		// entirely.
		timeout = intent.getIntExtra("timeout", 0);
		loading = findViewById(R.id.view_loading);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (showLoading)
					loading.setVisibility(View.VISIBLE);
				if (timeout > 0) {
					// Cancelling before re-posting keeps exactly one pending watchdog, so
					// redirects or sub-navigations restart the countdown instead of stacking
					// timers.
					handler.removeCallbacks(timeoutTask);
					handler.postDelayed(timeoutTask, timeout);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.removeCallbacks(timeoutTask);
				// Hidden unconditionally, so this also runs when showLoading is false, where it
				// has no visible effect.
				loading.setVisibility(View.GONE);
			}
		});
		String url = intent.getStringExtra("url");
		String params = intent.getStringExtra("postParams");
		if (intent.getIntExtra("type", 0) == TYPE_POST)
			webView.postUrl(url, (params == null ? "" : params).getBytes(Charset.forName("UTF-8")));
		else
			webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history and only leaves the activity once there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending watchdog first stops it from calling stopLoading on a WebView that
		// has already been destroyed.
		handler.removeCallbacks(timeoutTask);
		webView.destroy();
		super.onDestroy();
	}
}
