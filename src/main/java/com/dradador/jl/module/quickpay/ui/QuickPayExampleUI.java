/*
 * Shows an example photo screen: the text, drawable id and title from the intent extras go into
 * the layout's text view, image view and title bar.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 *  点击查看照片示例
 */
public class QuickPayExampleUI extends Activity {
	private ImageView img;
	private String info;
	private int pic_id;
	private String title;
	private TextView txt_info;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = getIntent().getStringExtra("info");
		// Defaults to 0 when the extra is absent, and that id is passed straight to
		// setImageResource.
		pic_id = getIntent().getIntExtra("pic_id", 0);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.quick_pay_example_layout);
		setUpView();
	}

	private void setUpView() {
		img = (ImageView) findViewById(R.id.img);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_info.setText(info);
		img.setImageResource(pic_id);
		((TitleBar)findViewById(R.id.tb_title)).setTitle(title);
	}
}
