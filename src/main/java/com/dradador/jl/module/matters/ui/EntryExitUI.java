/*
 * Hosts a bundled HTML reservation page in a WebView with JavaScript enabled. It exposes a bridge
 * object named "webdemo" through which the page reads the login uid, the case and unit guids
 * passed in the intent, and the submit URL. Through the same bridge the page can show toasts and
 * close the screen after a usage record is posted. Back from the title bar or the hardware key
 * steps back through WebView history and finishes only when there is none left. A loading dialog
 * is shown at each page start and closed at each page finish.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.widget.titlebar.TitleBar;

public class EntryExitUI extends Activity implements TitleBar.OnClickBackButtonListener {

	private TitleBar titleBar;
	private WebView webView;
	private String caseGuid = "";
	private String unitGuid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getStringExtra returns null when the extra is absent, so the "" default is replaced by
		// null in that case.
		caseGuid = getIntent().getStringExtra("guid");
		
		unitGuid = getIntent().getStringExtra("unitGuid");

		setContentView(R.layout.layout_webview);
		setupView();
	}

	private void setupView() {
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setOnBackButtonClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		titleBar.setTitle("出入境预约");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every navigation inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DialogUtil.showLoadDialog(EntryExitUI.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.closeLoadDialog();
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge under the name "webdemo"; only methods marked
		// @JavascriptInterface can be called from them.
		webView.addJavascriptInterface(new JavaScriptClass(), "webdemo");
		webView.loadUrl("file:///android_asset/view/crj_reserve.html");
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	/**
	 * Bridge object whose methods the loaded page calls through "webdemo".
	 */
	class JavaScriptClass{
		
		@JavascriptInterface
	   	public  void showToast(String toast) {
			Toast.makeText(EntryExitUI.this, toast, Toast.LENGTH_SHORT).show();
	   	}
		
		@JavascriptInterface
	   	public  String getLoginUid() {
			return SharePrefManager.getGuid();
		}
		
		@JavascriptInterface
	   	public  String getCaseGuid() {
			return caseGuid;
		}
		
		@JavascriptInterface
	   	public  String getUnitGuid() {
			return unitGuid;
		}

		/** 页面提交预约的地址，服务器地址取自Config */
		@JavascriptInterface
		public String getUrl() {
			// Built from Config.HOST and Config.PORT, so the page posts its reservation to the
			// same server as the rest of the app.
			return UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/reservation/save");
		}
		
		@JavascriptInterface
	   	public  void finish() {
			uploadApply(AppInfoId.MATTER_APPOINTMENT);
			EntryExitUI.this.finish();
		}
	}

	@Override
	public void onClick() {
		goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the Back key steps back only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}

	/**
	 * userId stays 0 unless the user is logged in and the stored id is not -1. The values are
	 * posted as form strings to the usage-log endpoint, and both callbacks only defer to the
	 * superclass.
	 */
	private void uploadApply(int appid) {
		int userId = 0;
		if (SharePrefManager.isLogin()) {
			if(SharePrefManager.getUserId()!=-1){
				userId = SharePrefManager.getUserId();
			}
		}
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("appId", appid + "");
		params.add("acsIp", " ");
		params.add("acsEqm", Build.MODEL);
		params.add("acsNet", NetUtil.getNetworkType());
		params.add("osType", "2");
		HttpReset.post(EntryExitUI.this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"),
			params, new ResultHandler() {

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
				}
			});
	}
}
