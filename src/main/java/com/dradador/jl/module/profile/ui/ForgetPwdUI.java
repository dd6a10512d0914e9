/*
 * A screen for resetting a forgotten password: the user enters a phone number, an ID card number,
 * a new password twice and an SMS code. The code button checks the phone number and requests a
 * code. getValidateHandler then either re-enables the button or starts a countdown in mHandler.
 * The countdown keeps the button disabled and re-posts itself once a second. The modify button
 * runs the form checks, the ID check and a non-empty code check before ModifyPwdRequest is sent.
 * On success, modifyHandler opens LoginUI and finishes this screen. The remaining seconds are
 * static and are reset in onDestroy.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.base.AbsHttpClientRequest;
import com.dradador.jl.base.BaseResultHandler;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.profile.request.GetValidateCodeForgetPwdRequest;
import com.dradador.jl.module.profile.request.GetValidateCodeRequest;
import com.dradador.jl.module.profile.request.ModifyPwdRequest;

/**
 * 
 * 功能：忘记密码 
 *
 */
public class ForgetPwdUI extends AbsActionbarActivity implements View.OnClickListener {
	private EditText et_idCard;
	private EditText et_passwd;
	private EditText et_confirm_passwd;
	private EditText et_captcha; // 验证码
	private EditText et_phone;
	private Button bu_yzm;

	/**
	 * 180 seconds; the countdown shows this value first and subtracts one per tick.
	 */
	private static final int REGETVALIDATE_SECONDS = 3 * 60;// 从新获取验证码秒数
	private static final int what_countdownGetValidateCode = 16; // 验证码倒计时
	/**
	 * Static, so the remaining count is shared by every instance; it goes back to
	 * REGETVALIDATE_SECONDS when a countdown ends or the activity is destroyed.
	 */
	private static int RegetValidate_Seconds = REGETVALIDATE_SECONDS;// 从新获取验证码秒数
	private String validateCode = "";

	/**
	 * Result handler for the reset request: onStart shows a loading dialog. onSuccess opens
	 * LoginUI and then calls finish(), so Back from login does not return to this form.
	 */
	private ResultHandler modifyHandler = new BaseResultHandler(this, true) {
		@Override
		protected void onStart() {
			DialogUtil.showLoadDialog(ForgetPwdUI.this, "正在修改信息");
		}

		@Override
		protected void onSuccess(String response) {
			Intent intent = new Intent(ForgetPwdUI.this, LoginUI.class);
			startActivity(intent);
			Toast.makeText(ForgetPwdUI.this, "重置成功", Toast.LENGTH_SHORT).show();
			ForgetPwdUI.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd);
		initView();
		setTitle(R.string.forgetpwd);
	}

	private void initView() {
		et_idCard = (EditText) findViewById(R.id.et_register_IDCard_num);
		et_passwd = (EditText) findViewById(R.id.et_password);
		et_confirm_passwd = (EditText) findViewById(R.id.et_confirm_password);
		et_captcha = (EditText) findViewById(R.id.et_captcha);
		et_phone = (EditText) findViewById(R.id.et_mobile);
		bu_yzm = (Button) findViewById(R.id.bu_captcha);
		bu_yzm.setOnClickListener(this);
		findViewById(R.id.bu_modify).setOnClickListener(this);
	}

	private void sendGetValidateCodeRequest() {
		GetValidateCodeRequest request = new GetValidateCodeRequest(this, et_phone.getText().toString(), GetValidateCodeRequest.TYPE_RESETPWD, "", "",
				getValidateHandler);
		request.start();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.bu_captcha: { // 验证码
			ValidateForm validateForm = new ValidateForm();
			// The pattern allows an optional "+86" or "86" prefix, then 1, then one of 3, 5, 7 or
			// 8, then nine digits. For example, 13812345678 passes and 12812345678 fails.
			validateForm.add(this, et_phone, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
					R.string.phone_number_err);
			if (validateForm.validateForm()) {
				// A number starting with 170 matches the pattern (1 followed by 7), so it has to
				// be rejected separately here.
				if (et_phone.getText().toString().trim().startsWith("170")) {
					Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
				} else {
					sendGetValidateCodeRequest();
					// The button is disabled before the reply arrives so that repeated taps cannot
					// send duplicate requests. getValidateHandler either re-enables it or starts
					// the countdown.
					bu_yzm.setEnabled(false); // 验证码按钮置灰
					bu_yzm.setText("正在获取...");
				}

			}

			break;
		}
		case R.id.bu_modify: // 点击修改按钮
			modify();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: phone pattern, both passwords 3 to 20 characters, the two password
	 * fields equal, then the 170 prefix, the ID card and a non-empty code. The first failure shows
	 * a message and stops, and commit() runs only when everything passes.
	 */
	public void modify() {
		ValidateForm validateForm = new ValidateForm();
		validateForm.add(this, et_phone, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
				R.string.phone_number_err);
		validateForm
				.add(this, et_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		validateForm
				.add(this, et_confirm_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		validateForm
				.add(this, et_passwd, et_confirm_passwd, "equals", R.string.dif_newpasswd_oldpasswd,
						R.string.dif_newpasswd_oldpasswd);
		if (validateForm.validateForm()) {
			if (et_phone.getText().toString().trim().startsWith("170")) {
				Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
			} else if (checkIdCard()) {
				if (TextUtils.isEmpty(et_captcha.getText().toString().trim())) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					commit();
				}
			}
		}
	}

	/**
	 * Returns true only when the trimmed text is non-empty and IdcardUtil.isIdcard accepts it.
	 * Otherwise it scrolls scroolView to the field's scroll offsets, focuses the field and shows
	 * the matching message.
	 */
	private boolean checkIdCard() {
		boolean flag = false;
		String idCards = et_idCard.getText().toString().trim();
		if (TextUtils.isEmpty(idCards)) { // 身份证号码为空
			findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(), et_idCard.getScrollY());
			et_idCard.requestFocus();
			UiUtil.toast(this, getString(R.string.input_idcard_num));
		} else if (!IdcardUtil.isIdcard(et_idCard.getText().toString())) { // 身份证号码不合法

			Toast.makeText(this, getString(R.string.id_num_error), Toast.LENGTH_SHORT).show();
			findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(), et_idCard.getScrollY());
			et_idCard.requestFocus();
		} else {
			flag = true;
		}
		return flag;
	}

	private void commit() {
		sendModidyRequest();

	}

	private void sendModidyRequest() {
		// The field texts are passed as typed, without trimming, even though the checks above
		// trimmed the phone and code.
		ModifyPwdRequest modifyRequest = new ModifyPwdRequest(this, modifyHandler, et_idCard.getText().toString(),
				et_phone.getText().toString(), et_passwd.getText().toString(), et_captcha.getText().toString());
		modifyRequest.start();
	}

	// 获取验证码
	private ResultHandler getValidateHandler = new ResultHandler(true) {
		// Holds the outcome of the latest callback for setView to read; each callback sets it
		// before calling setView.
		boolean success = false;

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			success = false;
			setView();
		}

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			success = true;
			setView();
		}

		private void setView() {
			if (!success) {
				bu_yzm.setEnabled(true);
				bu_yzm.setText(getString(R.string.receive_confirm_number));
			} else {
				// Pending ticks are removed before the first one is sent, so only one countdown
				// chain runs even if success arrives twice.
				mHandler.removeMessages(what_countdownGetValidateCode);
				mHandler.sendEmptyMessage(what_countdownGetValidateCode);
			}

		}
	};

	/**
	 * Maps request status codes to toasts. Successful stores msg.obj in validateCode and starts
	 * the countdown; every other code re-enables the code button.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			boolean success = false;
			switch (msg.what) {
			case AbsHttpClientRequest.HTTP_NONET:
				Toast.makeText(ForgetPwdUI.this, R.string.network_invailable, Toast.LENGTH_SHORT).show();
				break;
			case AbsHttpClientRequest.HTTP_ERROR:
			case AbsHttpClientRequest.HTTP_FAILED:
				Toast.makeText(ForgetPwdUI.this, "网络不太给力", Toast.LENGTH_SHORT).show();
				break;
			case GetValidateCodeForgetPwdRequest.Successful:
				validateCode = (String) msg.obj;
				success = true;
				break;
			case AbsHttpClientRequest.HTTP_TIMEOUT:
				Toast.makeText(ForgetPwdUI.this, R.string.app_request_timeout, Toast.LENGTH_SHORT).show();
			default:
				break;
			}
			if (!success) {
				bu_yzm.setEnabled(true);
				bu_yzm.setText(getString(R.string.receive_confirm_number));
			} else {
				mHandler.removeMessages(what_countdownGetValidateCode);
				mHandler.sendEmptyMessage(what_countdownGetValidateCode);
			}

		}
	};

	/**
	 * Handler:验证码倒计时
	 * */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case what_countdownGetValidateCode:
				bu_yzm.setEnabled(false);
				bu_yzm.setText(String.format("%d秒后重新获取", RegetValidate_Seconds));
				RegetValidate_Seconds--;
				if (RegetValidate_Seconds <= 0) {
					mHandler.sendEmptyMessage(0);// 倒计时结束，复位
				} else {
					// Clearing first keeps at most one tick pending.
					mHandler.removeMessages(what_countdownGetValidateCode);
					mHandler.sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
				}
				break;
			default:
				bu_yzm.setEnabled(true);
				RegetValidate_Seconds = REGETVALIDATE_SECONDS;// 复位
				bu_yzm.setText(getString(R.string.receive_confirm_number));
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending ticks so none touch the button after destroy. The static counter is reset
		// so the next instance starts again from 180.
		mHandler.removeCallbacksAndMessages(null);
		RegetValidate_Seconds = REGETVALIDATE_SECONDS;
		super.onDestroy();
	}

}
