package com.dradador.jl.module.profile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.data.preference.SharePrefManager;

/**
 * 登录界面：手机号码 + 密码，经 AccountModule 登录（userSrc 1 = 手机号登录），成功后记住账号自动登录并关闭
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
