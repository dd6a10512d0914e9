/*
 * Personal-registration form that checks user input, asks the server for an SMS code and submits
 * the registration. Tapping the code button checks the phone number and sends
 * GetValidateCodeRequest. On success, mHandler counts down on the button once per second. The
 * register button runs ValidateForm and then the ID-card check before sending RegisterRequest. On
 * success, the result handler stores the new user, logs in, opens LoginUI and finishes the host
 * activity. If the server reports an already-registered number, it opens RegisteredDialog.
 */
package com.dradador.jl.module.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.base.BaseFragment;
import com.dradador.jl.base.BaseResultHandler;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.GetValidateCodeRequest;
import com.dradador.jl.module.profile.request.RegisterRequest;

public class RegisterPersonalFragment extends BaseFragment {

	/**
	 * Starting value of the resend countdown, in seconds.
	 */
	private static final int REGETVALIDATE_SECONDS = 180;
	private static final int what_countdownGetValidateCode = 0x10;
	private View view;
	/**
	 * Static, so every instance of this fragment shares it; it is reset to 180 when a countdown
	 * ends and in onDestroyView.
	 */
	private static int RegetValidate_Seconds = REGETVALIDATE_SECONDS;
	/**
	 * Request code for SelectAddressUI, checked again in onActivityResult.
	 */
	public static int JUMP_TO_SELECTAREA = 2;
	
	
	@Bind(R.id.et_name)
	EditText et_real_name;
	@Bind(R.id.et_register_IDCard_num)//身份证
	EditText et_idCard;
	@Bind(R.id.et_password)
	EditText et_passwd;//密码
	@Bind(R.id.et_confirm_password)
	EditText et_confirm_passwd;
	@Bind(R.id.et_mobile)//手机号码
	EditText et_phone;
	@Bind(R.id.et_captcha)//短信验证码
	EditText et_captcha;
	@Bind(R.id.edit_detailaddress)//详细地址
	EditText edit_detailaddress;
	@Bind(R.id.bu_captcha)//获取验证码
	Button bu_yzm;
	@Bind(R.id.tv_address)
	TextView tv_address;
	
	private ResultHandler registerHandler = new BaseResultHandler(getActivity(),
			true) {
		protected void onStart() {
			DialogUtil.showLoadDialog(getActivity(),
					getString(R.string.register_now));
		};

		@Override
		protected void onSuccess(String r) {
			// The server reply is parsed as an AppUser and saved along with the password the user
			// typed.
			AppUser user = JSON.parseObject(r, AppUser.class);
			SharePrefManager.setAppUser(user);
			SharePrefManager.setLoginId(user.getLoginId());
			SharePrefManager.setAccountPwd(et_passwd.getText().toString());
			UiUtil.toast(BaseApplication.getInstance(), getString(R.string.register_success));
			AccountModule.getModule().setLoginFromUser(false);
			// The login uses the confirmation field, which the form check already required to
			// equal the password.
			AccountModule.getModule().login(getActivity(),
					user.getLoginId(), et_confirm_passwd.getText().toString().trim(),user.getUserSrc());		
			
			// LoginUI receives the new login id and password under "loginname" and "pwd".
			Intent intent = new Intent(getActivity(),LoginUI.class);
			intent.putExtra("loginname", user.getLoginId());
			intent.putExtra("pwd", et_passwd.getText().toString());
			intent.putExtra("loadJszInfo", true);
			getActivity().startActivity(intent);
			getActivity().finish();

		}
		protected void onFailure(String r) {
			super.onFailure(r);
			// A failure text containing "已注册" (already registered) opens the dialog that offers to
			// log in.
			if(!TextUtils.isEmpty(r) && r.contains("已注册"))
			showDialog();
		};
	};
	private void showDialog() {
		Intent intent = new Intent(getActivity(),RegisteredDialog.class);
		intent.putExtra("mobile", et_phone.getText().toString());
		startActivity(intent);
	}
	private ResultHandler getValidateHandler = new ResultHandler(true) {

		// Set by the latest reply, then read by setView to choose between re-enabling the button
		// and starting the countdown.
		boolean success = false;

		@Override
		protected void onFailure(String r) {
			super.onFailure(r);
			// A null bu_yzm means the view is already unbound, so no dialog is opened then.
			if(!TextUtils.isEmpty(r) && r.contains("已注册") && bu_yzm != null)
			showDialog();
			success = false;
			setView();
		}

		@Override
		protected void onSuccess(String r) {
			super.onSuccess(r);
			success = true;
			setView();
		}

		private void setView() {
			if (bu_yzm == null) {
				return;
			}
			if (!success) {
				bu_yzm.setEnabled(true);
				bu_yzm.setText(getString(R.string.receive_confirm_number));
			} else {
				// Removing queued ticks before sending keeps a single countdown chain, even after
				// a second successful request.
				mHandler.removeMessages(what_countdownGetValidateCode);
				mHandler.sendEmptyMessage(what_countdownGetValidateCode);
			}
		
		}
		
	};

	/**
	 * Message 0x10 is one countdown tick; any other what value ends the countdown. Trace: the
	 * first tick shows 180 and leaves 179, and so on. The tick that shows 1 leaves 0, then sends
	 * message 0, which re-enables the button and restores 180.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case what_countdownGetValidateCode:
				bu_yzm.setEnabled(false);
				bu_yzm.setText(String.format("%d秒后重新获取", RegetValidate_Seconds));
				RegetValidate_Seconds--;
				if (RegetValidate_Seconds <= 0) {
					sendEmptyMessage(0);
				} else {
					removeMessages(what_countdownGetValidateCode);
					sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
				}

				break;

			default:
				bu_yzm.setEnabled(true);
				RegetValidate_Seconds = REGETVALIDATE_SECONDS;
				bu_yzm.setText(getString(R.string.receive_confirm_number));
				break;
			}
		};
	};
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.register_new_layout, container, false);
		ButterKnife.bind(this, view);
		return view;
	}
	
	@OnClick(R.id.tv_address)
	public void click(View view){
		Intent intent = new Intent(getActivity(), SelectAddressUI.class);
		startActivityForResult(intent, JUMP_TO_SELECTAREA);
	}
	
	
	@OnClick(R.id.bu_captcha)
	public void getCode(View view){
		// Numbers starting with 170 are turned away first, because the pattern below would accept
		// them: after 1, the digit 7 matches [3578].
		if(et_phone.getText().toString().trim().startsWith("170")){
			Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
		}else{
			ValidateForm validateForm = new ValidateForm();
			// Accepts an optional "86" or "+86" prefix, then 1, one of 3/5/7/8, and nine more
			// digits; "+8613812345678" passes, "14712345678" fails.
			validateForm.add(getActivity(), et_phone, "^(?:(?:\\+)?86)?(?:1[3578]"
			+ "\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
			if (validateForm.validateForm()) {
				sendGetValidateCodeRequest();
				// The button stays disabled until getValidateHandler either re-enables it or hands
				// it to the countdown.
				bu_yzm.setEnabled(false);
				bu_yzm.setText("正在获取...");
			}
		}
	}
	
	@OnClick(R.id.bu_register)
	public void userRegister(View view){
		register();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode
				&& requestCode == JUMP_TO_SELECTAREA) {
			// The extra holds the "province-city-area" text built by SelectAddressUI.
			tv_address.setText(data.getStringExtra("address"));
		}
	}

	private void sendGetValidateCodeRequest() {
		GetValidateCodeRequest request = new GetValidateCodeRequest(
				getActivity(), et_phone.getText().toString(), GetValidateCodeRequest.TYPE_REGISTER, "", "",
				getValidateHandler);
		request.start();
	}

	public void register() {
			// Same 170 check as getCode, repeated so that registering cannot skip it.
			if(et_phone.getText().toString().trim().startsWith("170")){
				Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
			}else{
		ValidateForm validateForm = new ValidateForm();
		validateForm.add(getActivity(), et_real_name, "", R.string.input_true_name, R.string.input_true_name);
		validateForm.add(getActivity(), et_idCard, "", R.string.input_idcard_num, R.string.input_idcard_num);
		validateForm.add(getActivity(), et_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		validateForm.add(getActivity(), et_confirm_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		// This two-field "equals" entry pairs the password with its confirmation.
		validateForm.add(getActivity(), et_passwd, et_confirm_passwd, "equals", R.string.dif_newpasswd_oldpasswd, R.string.dif_newpasswd_oldpasswd);
		validateForm.add(getActivity(), edit_detailaddress, "", R.string.input_contact_detailaddress, R.string.input_contact_detailaddress);
		validateForm.add(getActivity(), et_phone, "^(?:(?:\\+)?86)?(?:1[3578]"
				+ "\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
		validateForm.add(getActivity(), et_captcha, "", R.string.input_yzm, R.string.input_yzm);
		if (validateForm.validateForm()) {
			// The ID check runs only after every form rule passes, and the request is sent only
			// when the ID check also passes.
			if(checkIdCard())
				commit();
		}
			}
	}

	private boolean checkIdCard() {
		boolean isvalidateCard = false;
		// Emptiness is tested on the trimmed text, but IdcardUtil receives the untrimmed text.
		String idCardNo = et_idCard.getText().toString().trim();
		if (TextUtils.isEmpty(idCardNo)) {
			view.findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(),
					et_idCard.getScrollY());
			et_idCard.requestFocus();
			UiUtil.toast(getActivity(), getString(R.string.input_idcard_num));
		} else if (!IdcardUtil.isIdcard(et_idCard.getText().toString())) {
			Toast.makeText(getActivity(), getString(R.string.id_num_error),
					Toast.LENGTH_SHORT).show();
			view.findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(),
					et_idCard.getScrollY());
			et_idCard.requestFocus();
		} else {
			isvalidateCard = true;
		}
		return isvalidateCard;
	}

	private void commit() {
		sendRegisterRequest();
	}

	/** 注册请求 */
	private void sendRegisterRequest() {
		JSONObject obj = new JSONObject();
		obj.put("realName", et_real_name.getText().toString());
		obj.put("idCard", et_idCard.getText().toString());
		obj.put("password", et_passwd.getText().toString());
		obj.put("mobile", et_phone.getText().toString());
		obj.put("validateCode", et_captcha.getText().toString());
		// The picked region and the detail are joined with "-", for example "P-C-A" and "Room 5"
		// give "P-C-A-Room 5".
		obj.put("address", tv_address.getText().toString() + "-"+edit_detailaddress.getText().toString());
		// Sent as the fixed value "1" on every registration.
		obj.put("unit", "1");

		RegisterRequest registerRequest = new RegisterRequest(getActivity(),
				registerHandler, obj);
		registerRequest.start();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the countdown ends with the view: its buttons are unbound below
		mHandler.removeCallbacksAndMessages(null);
		// Resetting here means the next view starts its countdown from 180 again.
		RegetValidate_Seconds = REGETVALIDATE_SECONDS;
		ButterKnife.unbind(this);
	}

	
}
