/*
 * Reporting screen that walks through four pages held in a ViewFlipper. Each click on the flipper
 * moves forward one page, from 0 up to 3, and stops there. The title bar back button and the
 * hardware back key both step back one page, and they close the activity only from page 0.
 */
package com.dradador.jl.module.apps.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.dradador.jl.R;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 乱停乱放举报窗体
 */
public class IllegalParkingUI extends BaseActivity implements View.OnClickListener {
	private ViewFlipper fliper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_parking_layout);
		setupView();
	}

	private void setupView() {
		fliper = ((ViewFlipper) findViewById(R.id.fliper));		
		fliper.setOnClickListener(this);

		TitleBar tb_title = ((TitleBar) findViewById(R.id.tb_title));
		((TitleBar) findViewById(R.id.tb_title)).setTitle(getString(R.string.module_title_illegal_parking));
		tb_title.setOnBackButtonClickListener(new TitleBar.OnClickBackButtonListener() {
			@Override
			public void onClick() {
				back();
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it steps through the pages instead of closing the activity at
		// once.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void back() {
		// Any index outside 0 to 3 matches no case, and nothing happens.
		switch (fliper.getDisplayedChild()) {
		case 0:
			finish();
			break;
		case 1:
			fliper.setDisplayedChild(0);
			break;
		case 2:
			fliper.setDisplayedChild(1);
			break;
		case 3:
			fliper.setDisplayedChild(2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Page 3 has no case, so clicks there do nothing.
		switch (fliper.getDisplayedChild()) {
		case 0:
			fliper.setDisplayedChild(1);
			break;
		case 1:
			fliper.setDisplayedChild(2);
			break;
		case 2:
			fliper.setDisplayedChild(3);
			break;
		}
	}
}
