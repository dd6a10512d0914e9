/*
 * Fills the title, department and summary views from Intent extras, and only when a "url" extra is
 * non-empty, reveals the WebView and loads that page in it.
 */
package com.dradador.jl.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 新闻详情：显示标题、发布部门(extra type)、摘要，有原文地址(extra url)时在下方打开原文
 */
public class NewsDetailUI extends AbsActionbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		setTitle(R.string.news_detail_title);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.news_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.news_dept)).setText(intent.getStringExtra("type"));
		((TextView) findViewById(R.id.news_summary)).setText(intent.getStringExtra("summary"));
		String url = intent.getStringExtra("url");
		// isEmpty is true for both null and "", so in either case the WebView keeps the visibility
		// set in the layout and nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			WebView webView = (WebView) findViewById(R.id.webview);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
			// passing it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		}
	}
}
