/*
 * Registers each step screen in ActivityManager for its whole life, so finishAllActivity can close
 * the full flow at once.
 */
package com.dradador.jl.base;

import android.app.Activity;
import android.os.Bundle;

import com.dradador.jl.common.utils.ActivityManager;

/**
 * 多步申报流程中每一步的基类：在ActivityManager中登记，最后一步提交成功后一并关闭
 */
public class TaskActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown so the manager never keeps a destroyed
		// screen.
		ActivityManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
