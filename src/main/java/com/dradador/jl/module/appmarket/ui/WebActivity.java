/*
 * Hosts a WebView that shows the page named by the "bUrl" intent extra, with "bTitle" as the
 * screen title. A progress dialog is shown while each page loads, and cancelling it stops the
 * load. DefineWebClient keeps link navigation inside the same WebView. The title bar's operation
 * button toggles a popup with a login entry, and touching the page hides that popup. The back key
 * and the title-bar back button step through web history before the activity closes.
 * WebAppInterface is exposed to page scripts so they can show toasts.
 */
package com.dradador.jl.module.appmarket.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.widget.LoginDialog;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 开始浏览网站的ACTIVITY类
 */
public class WebActivity extends AbsActionbarActivity implements TitleBar.OnClickBackButtonListener,
		View.OnClickListener, TitleBar.OnClickOperButtonListener {
	private WebView webView;
	private ProgressDialog dialog;
	private PopupWindow popupWindow;
	private String title, url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("bTitle");
		url = getIntent().getStringExtra("bUrl");
		// The layout must be set before setupView, which looks up views in it.
		setContentView(R.layout.main);
		setupView();
		// A null or empty title extra falls back to the app name.
		setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title);
	}

	private void setupView() {
		dialog = new ProgressDialog(this);
		// Because the dialog is cancelable, the user can dismiss it, and the cancel listener then
		// stops the page load.
		dialog.setCancelable(true);
		dialog.setMessage(getString(R.string.loading));
		webView = (WebView) findViewById(R.id.webview);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				webView.stopLoading();
			}
		});

		initWebView();
		initPopWindow();
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop, null);
		popupWindow = new PopupWindow(view);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		TextView txt_login = (TextView) view.findViewById(R.id.txt_login);
		txt_login.setOnClickListener(this);
	}

	private void dismissTopPopWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 初始化
	 */
	private void initWebView() {
		// Clearing the cache and using LOAD_NO_CACHE makes every load fetch content from the
		// network.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new DefineWebClient());
		// Page scripts reach this object as window.WebActivity, and only its @JavascriptInterface
		// methods are callable.
		webView.addJavascriptInterface(new WebAppInterface(this), "WebActivity");
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				dismissTopPopWindow();

				// Returning false lets the touch still reach the WebView, so scrolling and link
				// taps keep working after the popup closes.
				return false;
			}
		});
		// When no url extra was passed, a fixed default page is loaded.
		if(TextUtils.isEmpty(url))webView.loadUrl("http://203.0.113.10/index/1016");
		else webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_login:
			// The popup is closed first so it does not stay over the login dialog.
			dismissTopPopWindow();
			LoginDialog.login(this, null);
		default:
			break;
		}
	}

	/**
	 * 创建WebView－客户端　
	 */
	class DefineWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The URL is kept in nowurl and loaded in this same view, and returning true tells the
			// WebView the navigation was handled here.
			nowurl = url;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			dialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is closed when any page finishes, matching the show in onPageStarted.
			dialog.cancel();
			dialog.dismiss();
			super.onPageFinished(view, url);
		}
	}

	/**
	 * js调用android层的接口
	 */
	public class WebAppInterface {
		/**
		 * Context used to show toasts for page scripts.
		 */
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	private String nowurl;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// If the page showing was first requested with the starting url, back closes the
			// activity. Otherwise it steps back in history. For example, after opening A and
			// following a link to B, back returns to A, and the next back falls to default
			// handling because there is no history left.
			if (url != null && url.equals(webView.getOriginalUrl())) {
				finish();
				flag = super.onKeyDown(keyCode, event);
			} else {
				webView.goBack();
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};

	@Override
	public void onOperClick() {
		if (!popupWindow.isShowing()) {
			// The popup is a third of the screen wide. With a 1080-pixel-wide display, the width
			// is 360 and the x offset is 1080/3*2 = 720, so the popup's right edge lines up with
			// the screen's right edge.
			popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(getActionBar().getCustomView(), getWindowManager()
					.getDefaultDisplay().getWidth() / 3 * 2, 0);
		} else
			dismissTopPopWindow();
	}

	@Override
	public void onClick() {
		// The title-bar back button walks back through web history first and closes the activity
		// only when there is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();
	}

}
