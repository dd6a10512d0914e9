/*
 * Shows the registration agreement from a bundled HTML page in a WebView. Agreeing opens
 * RegisterActivity and closes this screen; declining only closes it.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 注册协议
 */

public class RegisterAgrementUI extends AbsActionbarActivity {

	private Button bu_agree;// 同意
	private Button bu_dis_agree;// 不同意
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_agreement_layout);

		setupView();

		setTitle(R.string.module_title_register);
	}

	private void setupView() {
		webView = (WebView) findViewById(R.id.webView);
		// The page is loaded from the app's assets, so it needs no network.
		webView.loadUrl("file:///android_asset/view/register_agreement.html");
		// 注意WebView乱码
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		bu_agree = (Button) findViewById(R.id.btn_agree);
		bu_dis_agree = (Button) findViewById(R.id.btn_dis_agree);

		bu_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterAgrementUI.this, RegisterActivity.class);
				RegisterAgrementUI.this.startActivity(intent);
				// Finishing here removes the agreement from the back stack, so pressing back in
				// registration does not return to it.
				finish();
			}

		});

		bu_dis_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RegisterAgrementUI.this.finish();
			}
		});
	}

}
