/*
 * Shows the server's help page in a WebView with a loading overlay and a 15-second load timeout.
 * onPageStarted shows the overlay and restarts a Timer. If the timer fires, its task posts
 * TIME_OUT_FLAG to mHandler, which loads a local 404 page when progress is still under 100.
 * onPageFinished hides the overlay and cancels the timer, and load errors switch to local error
 * pages. Back walks the WebView history before closing.
 */
package com.dradador.jl.module.profile.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.UrlUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目名称：jl
 * 类描述：帮助界面
 */
public class HelpHtmlUI extends AbsActionbarActivity{
	
	private static final int TIME_OUT_FLAG = 1;
	/**
	 * Timeout in milliseconds (15 000 ms = 15 s).
	 */
	private static final long TIME_OUT = 15*1000;
	private WebView webview;
	private RelativeLayout rl_loadview;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_html);
		setupView();
	}

	private void setupView() {
		setTitle(getResources().getString(R.string.setting_help));
		rl_loadview = (RelativeLayout) findViewById(R.id.view_loading);
		webview = (WebView) findViewById(R.id.webview);
		
		WebSettings websetting = webview.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true); 
		websetting.setSupportZoom(true);
		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// The current time in milliseconds is added as a query value, so each load asks for a
		// different URL.
		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/resource/help/index.html?_="+new Date().getTime());
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back while the WebView has history. With no history it finishes.
		// Every other key returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}else if((keyCode == KeyEvent.KEYCODE_BACK) && !webview.canGoBack()){
			finish();
		}
		return false;
	}
	
    @Override
    public void finish() {
    	ViewGroup view = (ViewGroup) getWindow().getDecorView();
    	view.removeAllViews();
    	super.finish();
    }

    @Override
    protected void onDestroy() {
    	if(timer != null)
    		timer.cancel();
    	super.onDestroy();
    }
	
	/**
	 * The timer task runs on the Timer's own thread, so it posts here instead of calling the
	 * WebView, which must be used from the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case TIME_OUT_FLAG:
					if(webview != null && webview.getProgress() < 100) {
						webview.loadUrl("file:///android_asset/view/404.html");		
					}
				default:
				    break;
			}
		}
	};
	
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(rl_loadview.getVisibility()==View.GONE)
		    	rl_loadview.setVisibility(View.VISIBLE);
			// Cancels any earlier timeout, so each page start, including followed links, gets a
			// fresh 15-second window.
			if(timer != null)
				timer.cancel();
			timer = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = TIME_OUT_FLAG;
					mHandler.sendMessage(msg);
					// The timer stops itself after its single run.
					timer.cancel();
					timer.purge();
				}
			};
			timer.schedule(tt, TIME_OUT);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(rl_loadview.getVisibility()==View.VISIBLE)
		    	rl_loadview.setVisibility(View.GONE);
			timer.cancel();
			timer.purge();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// An unreachable-address error shows the network error page; any other error shows the
			// 404 page.
			if(description != null && description.contains("ERR_ADDRESS_UNREACHABLE")) {
				webview.loadUrl("file:///android_asset/view/network_error.html");
			} else {
			   webview.loadUrl("file:///android_asset/view/404.html");
			} 
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
