/*
 * Dialog-style confirmation activity. Confirming finishes the main screen through its static
 * instance and then finishAffinity closes this activity and the ones below it in the task with the
 * same affinity. Any other registered click closes only this dialog.
 */
package com.dradador.jl.module.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.sys.ui.MainUI;

/**
 * 退出确认（对话框样式的 Activity）：确定结束本应用的全部界面，取消关闭对话框
 */
public class AppExitDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_exit_dialog);
		((TextView) findViewById(R.id.exit_title)).setText(R.string.exit_app_title);
		((TextView) findViewById(R.id.exit_comfirm)).setText(R.string.exit_app_confirm);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.btn_logout_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_logout) {
			// The static instance is null when the main screen is not alive, so the check skips it
			// then.
			if (MainUI.instance != null)
				MainUI.instance.finish();
			finishAffinity();
		} else
			finish();
	}
}
