/*
 * Shows a fixed police microblog page in an embedded web view and manages its loading states. Page
 * events from the web view drive the progress bar. A load error swaps the web view for a reload
 * panel and remembers the failing URL. Every load goes through loadUrl, which resets the panel,
 * web view and progress bar first, so the reload panel and the title bar's operation button each
 * restart from a clean state.
 */
package com.dradador.jl.module.apps.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dradador.jl.R;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.widget.WeiboWebView;
import com.dradador.jl.widget.titlebar.TitleBar;

public class PoliceWeiBoUI extends BaseActivity implements WeiboWebView.OnWebViewEventListener {
	private static final String POLICE_WEIBO_URL = "http://weibo.example/police-account";
	private WeiboWebView mWebView;
	private ProgressBar mProgressBar;
	private View mReloadView;
	/**
	 * URL that last failed; the reload panel retries it once and then clears it, falling back to
	 * the start page.
	 */
	private String mFailUrl;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.police_weibo);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		TitleBar tb_title = ((TitleBar) findViewById(R.id.weibotitle));
		tb_title.setOnOperButtonClickListener(new TitleBar.OnClickOperButtonListener() {
			@Override
			public void onOperClick() {
				reload();
			}
		});
		
		mReloadView = findViewById(R.id.view_reload);
		mReloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = POLICE_WEIBO_URL;
				if(mFailUrl != null) {
					url = mFailUrl;
					mFailUrl = null;
				}
				loadUrl(url);
			}
		});
		
		mWebView = (WeiboWebView) findViewById(R.id.webbrowser);
		mWebView.setOnWebViewEventListener(this);
		loadUrl(POLICE_WEIBO_URL);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link inside this web view and returns true, so links stay in the app instead
		// of opening elsewhere.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		mFailUrl = failingUrl;
		mReloadView.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		Log.d("PoliceWeiBoUI", String.format("load url %s fail, errorcode: %d, errormessage: %s", failingUrl, errorCode, description));
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		showProgressBar();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Below 100 the bar is shown with the current value; at 100, when a load is complete, it
		// is hidden, as onPageFinished also does.
		if(newProgress < 100) {
			showProgressBar();
			mProgressBar.setProgress(newProgress);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	private void showProgressBar() {
		// Checks first so the visibility is set only when it actually changes.
		if(mProgressBar.getVisibility() != View.VISIBLE)
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void loadUrl(String url) {
		mReloadView.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		mWebView.loadUrl(url);
	}
	
	private void reload() {
		// Reloads whatever URL the web view currently holds, going through loadUrl so the panels
		// reset as they do for a fresh load.
		loadUrl(mWebView.getUrl());
	}
}
