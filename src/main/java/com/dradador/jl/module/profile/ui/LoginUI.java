package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.data.preference.SharePrefManager;

/**
 * 登录界面：手机号码 + 密码，经 AccountModule 登录（userSrc 1 = 手机号登录），成功后记住账号自动登录并关闭；
 * 可转到注册、忘记密码（两者完成后各自重新打开本界面，可带回 loginname/pwd 或 mobile）
 */
public class LoginUI extends AbsActionbarActivity implements AccountModule.AccountListener {
	private static final int TYPE_MOBILE = 1;

	private EditText mLoginId;
	private EditText mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ui);
		setTitle(R.string.login_title);
		mLoginId = (EditText) findViewById(R.id.login_id);
		mPwd = (EditText) findViewById(R.id.login_pwd);
		String loginId = getIntent().getStringExtra("loginname");
		mLoginId.setText(loginId != null ? loginId : getIntent().getStringExtra("mobile"));
		mPwd.setText(getIntent().getStringExtra("pwd"));
		open(R.id.btn_register, RegisterAgrementUI.class);
		open(R.id.btn_forget_pwd, ForgetPwdUI.class);
		AccountModule.getModule().addListener(this);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountModule.getModule().setLoginFromUser(true);
				AccountModule.getModule().login(LoginUI.this, mLoginId.getText().toString().trim(),
						mPwd.getText().toString(), TYPE_MOBILE);
			}
		});
	}

	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginUI.this, screen));
				finish();
			}
		});
	}

	@Override
	public void notifyLoginState(int state) {
		if (state == AccountModule.LOGINSUCCESS) {
			SharePrefManager.setAutoLogin(true);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		AccountModule.getModule().removeListener(this);
		super.onDestroy();
	}
}
