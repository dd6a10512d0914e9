/*
 * Registration screen as a fragment for a personal or company account, keyed by mobile number and
 * SMS code. The code button validates the number and sends GetValidateCodeRequest; on success
 * getValidateHandler starts a once-per-second countdown on mHandler that keeps the button
 * disabled. The register button validates all fields and sends RegisterRequest with the chosen
 * account type, and registerHandler then saves the returned user, logs in and opens LoginUI. The
 * countdown count is static, and onDestroyView stops pending ticks and resets it.
 */
package com.dradador.jl.module.profile.ui;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.GetValidateCodeRequest;
import com.dradador.jl.module.profile.request.RegisterRequest;

public class RegisterNewFragment extends BaseFragment {

    @Bind(R.id.et_mobile) EditText et_mobile;
    @Bind(R.id.et_password) EditText et_password;
    @Bind(R.id.et_confirm_password) EditText et_confirm_password;
    @Bind(R.id.et_captcha) EditText et_captcha;
    @Bind(R.id.bu_captcha) Button bu_captcha;
    
    @Bind(R.id.type_personal) RadioButton type_personal;
    @Bind(R.id.type_company) RadioButton type_company;
    
    @Bind(R.id.radio_group_type) RadioGroup radio_group_type;
    
    private View view;
    
    private static final int what_countdownGetValidateCode = 0x10;
    /**
     * Sent as the unit field: "1" for personal, "0" for company; the radio group listener rewrites
     * it on each change.
     */
    private String registerType = "1";
    
    /** 重新获取验证码的时间 */
    private final static int REGETVALIDATE_SECONDS = 180;
    /**
     * Static, so one count is shared by every instance of this fragment; it holds the seconds
     * shown on the next tick.
     */
    private static int RegetValidate_Seconds = REGETVALIDATE_SECONDS;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 view = inflater.inflate(R.layout.register_1_layout, null);
		 // Fields must be bound before the radio group listener below is attached, since
		 // radio_group_type is null until then.
		 ButterKnife.bind(this,view);
		 
		 radio_group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int id) {
					switch (id) {
					case R.id.type_personal:
						registerType = "1";
						break;
					case R.id.type_company:
						registerType = "0";
						break;
					}
				}
			});
		 
		 return view;
    }
	
	@OnClick(R.id.bu_captcha)
	public void getCode(View v){
		// Numbers starting with 170 are refused with a toast before any validation or request.
		if (et_mobile.getText().toString().trim().startsWith("170")) {
			Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
		} else {
			ValidateForm validateForm = new ValidateForm();
            // The pattern accepts an optional 86 or +86 prefix followed by 11 digits starting 13,
            // 15, 17 or 18; for example 13812345678 and +8613812345678 both match.
            validateForm.add(getActivity(), et_mobile,
                "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
                R.string.phone_number_err);
            if (validateForm.validateForm()) {
                sendGetValidateCodeRequest();
                // The button is disabled at once so it cannot resend while waiting;
                // getValidateHandler re-enables it on failure or hands it to the countdown on
                // success.
                bu_captcha.setEnabled(false);
                bu_captcha.setText("正在获取...");
            }
		}
	}
	
	private void showDialog() {
        Intent intent = new Intent(getActivity(), RegisteredDialog.class);
        intent.putExtra("mobile", et_mobile.getText().toString());
        startActivity(intent);
    }
	
	@OnClick(R.id.bu_register)
	public void register(View v){
		// Each rule ties a field to a pattern and to prompt and error strings; the request is sent
		// only if validateForm accepts all of them.
		ValidateForm validateForm = new ValidateForm();
        validateForm.add(getActivity(), et_mobile,
            "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
            R.string.phone_number_err);
        validateForm.add(getActivity(), et_captcha, "", R.string.input_yzm,
            R.string.input_yzm);
        validateForm.add(getActivity(), et_password, "^.{3,20}",
            R.string.input_password, R.string.invalidatepwdToast);
        validateForm.add(getActivity(), et_confirm_password, "^.{3,20}",
            R.string.input_password, R.string.invalidatepwdToast);
        // Two-field rule comparing the password with its confirmation, using the same string for
        // both messages.
        validateForm.add(getActivity(), et_password, et_confirm_password,
            "equals", R.string.dif_newpasswd_oldpasswd, R.string.dif_newpasswd_oldpasswd);

        if (validateForm.validateForm()) {
            sendRegisterRequest();
        }
	}
	 /**
	  * Drives the registration request: a loading dialog on start, the saved account and login on
	  * success, and the already-registered dialog on failure.
	  */
	 private ResultHandler registerHandler = new BaseResultHandler(getActivity(), true) {
	        @Override
	        protected void onStart() {
	            DialogUtil.showLoadDialog(getActivity(),
	            		getString(R.string.register_now));
	        }

	        @Override
	        protected void onSuccess(String response) {
	            AppUser user = JSON.parseObject(response, AppUser.class);
	            SharePrefManager.setAppUser(user);
	            SharePrefManager.setLoginId(user.getLoginId());
	            SharePrefManager
	                .setAccountPwd(et_password.getText().toString());

	            UiUtil.toast(BaseApplication.getInstance(),
	            		getString(R.string.register_success));
	            AccountModule.getModule().setLoginFromUser(false);
	            // Logs in with the trimmed confirmation field, which validation required to match
	            // the password, while the saved password and the LoginUI extra use the untrimmed
	            // password field.
	            AccountModule.getModule().login(getActivity(),
            		user.getLoginId(), et_confirm_password.getText().toString().trim(),user.getUserSrc());
	            Intent intent = new Intent(getActivity(), LoginUI.class);
	            intent.putExtra("loginname", user.getLoginId());
	            intent.putExtra("pwd", et_password.getText().toString());
	            intent.putExtra("loadJszInfo", true);
	            getActivity().startActivity(intent);
	            // Finishing the host activity closes the registration screen once LoginUI has been
	            // started.
	            getActivity().finish();
	        }

	        @Override
	        protected void onFailure(String message) {
	            super.onFailure(message);
	            // A failure message containing 已注册 (already registered) opens RegisteredDialog for
	            // the entered number, after the base failure handling has run.
	            if (!TextUtils.isEmpty(message) && message.contains("已注册")) {
	                showDialog();
	            }
	        }
	    };
		
	 private ResultHandler getValidateHandler = new ResultHandler(true) {
	        // Records the outcome of the last code request so setView can choose between resetting
	        // the button and starting the countdown.
	        boolean success = false;

	        @Override
	        protected void onFailure(String message) {
	            super.onFailure(message);
	            // isAdded is checked because showDialog builds its Intent from getActivity(),
	            // which is null once the fragment is detached.
	            if (!TextUtils.isEmpty(message) && message.contains("已注册") && isAdded()) {
	                showDialog();
	            }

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
	            // A reply can arrive after the fragment is detached, when getString and the bound
	            // views are unusable, so nothing is updated then.
	            if (!isAdded()) {
	                return;
	            }
	            if (!success) {
	                bu_captcha.setEnabled(true);
	                bu_captcha.setText(getString(R.string.receive_confirm_number));
	            } else {
	                // Removing pending ticks first keeps a single countdown chain; the first tick
	                // is delivered immediately.
	                mHandler.removeMessages(what_countdownGetValidateCode);
	                mHandler.sendEmptyMessage(what_countdownGetValidateCode);
	            }
	        }
	    };
	 
	 /**
	  * Countdown loop. Trace from 180: the tick shows 180, stores 179 and re-posts itself after
	  * 1000 ms. The tick that shows 1 stores 0, so message 0 goes to the default branch, which
	  * re-enables the button and restores 180.
	  */
	 private Handler mHandler = new Handler() {
	        @Override
	        public void dispatchMessage(Message msg) {
	            switch (msg.what) {
	                case what_countdownGetValidateCode: {
	                    bu_captcha.setEnabled(false);
	                    bu_captcha.setText(String.format("%d秒后重新获取",
	                        RegisterNewFragment.RegetValidate_Seconds));
	                    RegisterNewFragment.RegetValidate_Seconds--;
	                    if (RegisterNewFragment.RegetValidate_Seconds <= 0) {
	                        sendEmptyMessage(0);
	                    } else {
	                        // Clearing before re-posting keeps at most one tick pending.
	                        removeMessages(what_countdownGetValidateCode);
	                        sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
	                    }
	                }
	                    break;

	                // Any message other than the tick id ends the countdown; message 0 is the one
	                // sent above.
	                default: {
	                    bu_captcha.setEnabled(true);
	                    RegisterNewFragment.RegetValidate_Seconds = REGETVALIDATE_SECONDS;
	                    bu_captcha.setText(getString(R.string.receive_confirm_number));
	                }
	            }
	        }
	    };
		
	    
	    /**
	     * Fields are sent as typed, untrimmed, with registerType as unit.
	     */
	    private void sendRegisterRequest() {
	        JSONObject obj = new JSONObject();
	        obj.put("password", et_password.getText().toString());
	        obj.put("mobile", et_mobile.getText().toString());
	        obj.put("validateCode", et_captcha.getText().toString());
	        obj.put("unit", registerType);

	        RegisterRequest registerRequest = new RegisterRequest(getActivity(),
	            registerHandler, obj);
	        registerRequest.start();
	    }
	    
	    private void sendGetValidateCodeRequest() {
	        GetValidateCodeRequest request = new GetValidateCodeRequest(getActivity(),
	            et_mobile.getText().toString(), GetValidateCodeRequest.TYPE_REGISTER, "", "", getValidateHandler);
	        request.start();
	    }

	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        // the countdown ends with the view: no message may reach the detached fragment
	        mHandler.removeCallbacksAndMessages(null);
	        // Restoring the static count lets the next view start a full 180-second countdown even
	        // if one was cut short.
	        RegetValidate_Seconds = REGETVALIDATE_SECONDS;
	    }
	    
}
