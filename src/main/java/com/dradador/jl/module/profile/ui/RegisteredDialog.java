/*
 * Dialog-style activity shown when the phone number is already registered. It offers to open
 * LoginUI with that number, or to close itself.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.BaseActivity;

public class RegisteredDialog extends BaseActivity {
	private String mobile = "";
	private TextView promptTv;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The number comes from the "mobile" extra and may be null if the caller omitted it.
		mobile = getIntent().getStringExtra("mobile");
		setContentView(R.layout.app_exit_dialog);
		promptTv = (TextView) findViewById(R.id.exit_comfirm);
		((TextView)findViewById(
				R.id.exit_title)).setText("吉林公安");
		promptTv.setText("您的手机号已经注册过");
		promptTv.setTextSize(14);
		Button btn_logout = (Button)findViewById(R.id.btn_logout);
		btn_logout.setText("立即登录");
		btn_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisteredDialog.this, LoginUI.class);
				// isEmpty covers both null and "", so LoginUI gets the number only when one was
				// passed.
				if(!TextUtils.isEmpty(mobile))
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				// Finishing here takes the dialog off the back stack once LoginUI opens.
				RegisteredDialog.this.finish();
			}
		});
		Button btn_logout_cancel = (Button)findViewById(R.id.btn_logout_cancel);
		btn_logout_cancel.setText("取消");
		btn_logout_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegisteredDialog.this.finish();						
			}
		});
	}
}
