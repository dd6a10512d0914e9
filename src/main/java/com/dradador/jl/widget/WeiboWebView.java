/*
 * Forwards WebViewClient and WebChromeClient callbacks to one listener. Both clients are installed
 * in the constructor and look up the listener at each event, so it can be set or replaced at any
 * time.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 微博网页视图：把加载过程中的事件交给OnWebViewEventListener
 */
public class WeiboWebView extends WebView {

	public interface OnWebViewEventListener {
		boolean shouldOverrideUrlLoading(WebView view, String url);

		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		void onProgressChanged(WebView view, int newProgress);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	private OnWebViewEventListener mListener;

	public WeiboWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no listener the result is false, so the WebView loads the URL itself.
				return mListener != null ? mListener.shouldOverrideUrlLoading(view, url) : false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mListener != null)
					mListener.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mListener != null)
					mListener.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mListener != null)
					mListener.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mListener != null)
					mListener.onProgressChanged(view, newProgress);
			}
		});
	}

	public void setOnWebViewEventListener(OnWebViewEventListener listener) {
		mListener = listener;
	}
}
