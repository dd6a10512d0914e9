/*
 * Registration screen as an activity for personal accounts, asking for real name, ID card number,
 * mobile number, password and an SMS code. The code button checks the number and sends
 * GetValidateCodeRequest; on success it runs a 180-tick countdown on mHandler that keeps the
 * button disabled. The register button runs field validation and an ID card check, then sends
 * RegisterRequest with unit fixed at "1". registerHandler saves the returned user, logs in, opens
 * LoginUI and finishes, and onDestroy removes any pending countdown ticks.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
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

/**
 * 注册UI
 */
public class RegisterNewUI extends AbsActionbarActivity implements
        View.OnClickListener {
    private EditText et_real_name;// 真实姓名
    private EditText et_idCard;// 身份证号码
    private EditText et_passwd;// 密码
    private EditText et_confirm_passwd;// 重复密码
    private EditText et_captcha;// 验证码
    private Button bu_yzm;// 获取验证码
    private EditText et_phone;// 手机号码

    /** 验证成功后重发验证码的间隔 */
    private final static int REGETVALIDATE_SECONDS = 180;
    /** 验证手机时倒计时用 */
    private int RegetValidate_Seconds = REGETVALIDATE_SECONDS;

    /**
     * Message id of one countdown tick; any other id reaching mHandler ends the countdown.
     */
    private static final int what_countdownGetValidateCode = 0x10;
    
    /**
     * Opens RegisteredDialog with the mobile number as typed, when a failure message says the
     * number is already registered.
     */
    private void showDialog() {
        Intent intent = new Intent(this, RegisteredDialog.class);
        intent.putExtra("mobile", et_phone.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_new_layout);
        setTitle(R.string.register);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks stops the countdown from touching views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Views are looked up once, after setContentView; every later method reads these fields.
        et_real_name = (EditText) findViewById(R.id.et_name);
        et_idCard = (EditText) findViewById(R.id.et_register_IDCard_num);
        et_passwd = (EditText) findViewById(R.id.et_password);
        et_confirm_passwd = (EditText) findViewById(R.id.et_confirm_password);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        et_phone = (EditText) findViewById(R.id.et_mobile);

        bu_yzm = (Button) findViewById(R.id.bu_captcha);
        // Both buttons share this activity as their listener; onClick dispatches on the view id.
        bu_yzm.setOnClickListener(this);

        findViewById(R.id.bu_register).setOnClickListener(this);
    }

    /**
     * 验证通过发送手机验证短信
     */
    private void sendGetValidateCodeRequest() {
        GetValidateCodeRequest request = new GetValidateCodeRequest(this,
                et_phone.getText().toString(), GetValidateCodeRequest.TYPE_REGISTER, "", "",
                getValidateHandler);
        request.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_captcha: {
                // Numbers starting with 170 are refused with a toast and no request is sent.
                if (et_phone.getText().toString().trim().startsWith("170")) {
                    Toast.makeText(RegisterNewUI.this, "暂不支持170号段",
                        Toast.LENGTH_SHORT).show();
                } else {
                    ValidateForm validateForm = new ValidateForm();
                    // The pattern accepts an optional 86 or +86 prefix and then 11 digits starting
                    // 13, 15, 17 or 18, for example 13912345678.
                    validateForm.add(this, et_phone,
                        "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
                        R.string.phone_number_err);

                    if (validateForm.validateForm()) {
                        sendGetValidateCodeRequest();
                        // Disabling right away blocks repeat requests while one is pending;
                        // getValidateHandler later re-enables the button or hands it to the
                        // countdown.
                        bu_yzm.setEnabled(false);
                        bu_yzm.setText("正在获取...");
                    }
                }

            }
                break;

            case R.id.bu_register:
                register();
                break;
        }
    }

    public void register() {
        // Register applies the same 170 refusal as the code button before any validation.
        if (et_phone.getText().toString().trim().startsWith("170")) {
            Toast.makeText(RegisterNewUI.this, "暂不支持170号段",
                Toast.LENGTH_SHORT).show();
        } else {
            ValidateForm validateForm = new ValidateForm();
            validateForm.add(this, et_phone,
                "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
                R.string.phone_number_err);
            validateForm.add(this, et_passwd, "^.{3,20}",
                R.string.input_password, R.string.invalidatepwdToast);
            validateForm.add(this, et_confirm_passwd, "^.{3,20}",
                R.string.input_password, R.string.invalidatepwdToast);
            // Compares the password with its confirmation; the same string serves as both prompt
            // and error.
            validateForm.add(this, et_passwd, et_confirm_passwd,
                "equals", R.string.dif_newpasswd_oldpasswd, R.string.dif_newpasswd_oldpasswd);
            // The ID card, real name and code rules use an empty pattern, with one string as both
            // prompt and error.
            validateForm.add(this, et_idCard, "", R.string.input_idcard_num,
                R.string.input_idcard_num);
            validateForm.add(this, et_real_name, "", R.string.input_true_name,
                R.string.input_true_name);
            validateForm
                    .add(this, et_captcha, "", R.string.input_yzm, R.string.input_yzm);
            // checkIdCard runs only after every form rule passes, since && stops at the first
            // false.
            if (validateForm.validateForm() && checkIdCard()) {
                commit();
            }
        }

    }

    /**
     * Returns true only for a non-blank number that IdcardUtil accepts. In both failure cases it
     * scrolls the form, focuses the field and shows a toast. The empty case is tested on trimmed
     * text, while IdcardUtil gets the untrimmed text.
     */
    private boolean checkIdCard() {
        boolean valid = false;
        String idCard = et_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(),
                et_idCard.getScrollY());
            et_idCard.requestFocus();
            UiUtil.toast(this, getString(R.string.input_idcard_num));
        } else if (!IdcardUtil.isIdcard(et_idCard.getText().toString())) {
            Toast.makeText(this, getString(R.string.id_num_error),
                Toast.LENGTH_SHORT).show();
            findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(),
                et_idCard.getScrollY());
            et_idCard.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * All validation is done by the time this runs; it only sends the request.
     */
    private void commit() {
        sendRegisterRequest();
    }

    // 注册
    private ResultHandler registerHandler = new BaseResultHandler(this, true) {
        @Override
        protected void onStart() {
            DialogUtil.showLoadDialog(RegisterNewUI.this,
                    getString(R.string.register_now));
        }

        @Override
        protected void onSuccess(String response) {
            // The response body is parsed as an AppUser whose login id and user source feed both
            // the saved preferences and the login call.
            AppUser user = JSON.parseObject(response, AppUser.class);
            SharePrefManager.setAppUser(user);
            SharePrefManager.setLoginId(user.getLoginId());
            SharePrefManager
                    .setAccountPwd(et_passwd.getText().toString());

            UiUtil.toast(RegisterNewUI.this,
                    getString(R.string.register_success));
            Intent intent = new Intent(RegisterNewUI.this, LoginUI.class);
            AccountModule.getModule().setLoginFromUser(false);
            // Logs in with the trimmed confirmation field, which validation required to match the
            // password; the saved password uses the untrimmed password field.
            AccountModule.getModule().login(RegisterNewUI.this,
            		user.getLoginId(), et_confirm_passwd.getText().toString().trim(),user.getUserSrc());
            // LoginUI gets only the loadJszInfo flag here, with no login name or password extras.
            intent.putExtra("loadJszInfo", true);
            startActivity(intent);
            RegisterNewUI.this.finish();
        }

        protected void onFailure(String message) {
            super.onFailure(message);
            // A failure message containing 已注册 (already registered) opens RegisteredDialog after
            // the base failure handling.
            if (!TextUtils.isEmpty(message) && message.contains("已注册")) {
                showDialog();
            }
        }
    };

    // 获取验证码
    private ResultHandler getValidateHandler = new ResultHandler(true) {
        // Outcome of the last code request, set just before setView reads it.
        boolean success = false;

        protected void onFailure(String message) {
            super.onFailure(message);
            if (!TextUtils.isEmpty(message) && message.contains("已注册")) {
                showDialog();
            }
            success = false;
            setView();
        }

        protected void onSuccess(String response) {
            super.onSuccess(response);
            success = true;
            setView();
        }

        private void setView() {
            // On failure the button is re-enabled at once; on success the countdown takes it over.
            if (!success) {
                bu_yzm.setEnabled(true);
                bu_yzm.setText(getString(R.string.receive_confirm_number));
            } else {
                // Removing queued ticks first keeps a single countdown chain, whose first tick
                // runs immediately.
                mHandler.removeMessages(what_countdownGetValidateCode);
                mHandler.sendEmptyMessage(what_countdownGetValidateCode);
            }
        }
    };

    /**
     * Countdown loop on the per-activity count. From 180, the tick shows 180, stores 179 and
     * re-posts after 1000 ms. The tick showing 1 stores 0 and sends message 0, so the default
     * branch re-enables the button and restores 180.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case what_countdownGetValidateCode: {
                    bu_yzm.setEnabled(false);
                    bu_yzm.setText(String.format("%d秒后重新获取",
                        RegisterNewUI.this.RegetValidate_Seconds));
                    RegisterNewUI.this.RegetValidate_Seconds--;
                    if (RegisterNewUI.this.RegetValidate_Seconds <= 0) {
                        sendEmptyMessage(0);
                    } else {
                        // Clearing before re-posting keeps at most one tick pending.
                        removeMessages(what_countdownGetValidateCode);
                        sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
                    }
                }
                    break;

                // Ends the countdown and restores the full count, so the next successful request
                // starts again from 180.
                default: {
                    bu_yzm.setEnabled(true);
                    RegisterNewUI.this.RegetValidate_Seconds = REGETVALIDATE_SECONDS;
                    bu_yzm.setText(getString(R.string.receive_confirm_number));
                }
            }
        }
    };

    private void sendRegisterRequest() {
        // Fields go out as typed, untrimmed.
        JSONObject obj = new JSONObject();
        obj.put("realName", et_real_name.getText().toString());
        obj.put("idCard", et_idCard.getText().toString());
        obj.put("password", et_passwd.getText().toString());
        obj.put("mobile", et_phone.getText().toString());
        obj.put("validateCode", et_captcha.getText().toString());
        // Unit is always "1", the same value the fragment sends for a personal account.
        obj.put("unit", "1");
        new RegisterRequest(this, registerHandler, obj).start();
    }
}
