/*
 * Base screen that shows an up arrow in the system ActionBar and closes the screen when the arrow
 * is pressed.
 */
package com.dradador.jl.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * 带系统ActionBar的界面基类：标题栏显示返回箭头，点击关闭当前界面
 */
public class AbsActionbarActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Skipped when the theme provides no ActionBar.
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow reports android.R.id.home; other items go to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
