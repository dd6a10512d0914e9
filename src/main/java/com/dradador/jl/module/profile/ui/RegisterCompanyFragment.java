/*
 * Shows a company registration form, checks its input, asks for an SMS validation code and submits
 * the registration. Clicks arrive through the generated binder: selectAddress opens an address
 * picker whose result fills tv_address, getPhoneNumber checks the mobile number and requests a
 * code, and register checks every field before sendRegisterRequest builds a JSON body from the
 * bound views. Two handler fields react to the server: getValidateHandler restores the code
 * button, and registerHandler stores the new account, logs in and moves on to the login screen.
 * Both open RegisteredDialog when the failure message reports the number as already registered.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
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

public class RegisterCompanyFragment extends BaseFragment {

    /**
     * Request code for the address picker; onActivityResult compares against it to know the result
     * came from SelectAddressUI.
     */
    private int JUMP_TO_SELECTAREA = 1;

    @Bind(R.id.edit_companyName)
    EditText edit_companyName;

    @Bind(R.id.edit_companyCode)
    EditText edit_companyCode;

    @Bind(R.id.edit_faren_name)
    EditText edit_faren_name;

    @Bind(R.id.edit_faren_idcard)
    EditText edit_faren_idcard;

    @Bind(R.id.edit_contact)
    EditText edit_contact;

    @Bind(R.id.edit_pwd)
    EditText edit_pwd;

    @Bind(R.id.edit_confirmPwd)
    EditText edit_confirmPwd;

    @Bind(R.id.edit_detailaddress)
    EditText edit_detailaddress;

    @Bind(R.id.edit_mobile)
    EditText edit_mobile;

    @Bind(R.id.edit_validateCode)
    EditText edit_validateCode;

    /**
     * Bound to the edit_address id but typed as a TextView, it holds the region returned by the
     * picker rather than typed input.
     */
    @Bind(R.id.edit_address)
    TextView tv_address;

    /**
     * Code button: getPhoneNumber disables it once a request is sent, and
     * getValidateHandler.onFinish enables it again.
     */
    @Bind(R.id.bu_captcha)
    Button bu_yzm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_company, container, false);
        // Binding must follow inflation because the binder searches inside the returned root view,
        // and every bound field stays null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.edit_address)
    public void selectAddress(TextView tv) {
        startActivityForResult(new Intent(getActivity(), SelectAddressUI.class), JUMP_TO_SELECTAREA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker leaves the address unchanged; the chosen
        // text arrives in the "address" extra.
        if (-1 == resultCode && requestCode == JUMP_TO_SELECTAREA) {
            tv_address.setText(data.getStringExtra("address"));
        }
    }

    @OnClick(R.id.bu_captcha)
    public void getPhoneNumber(Button button) {
        // The 170 prefix is rejected before the regex because the pattern would accept it:
        // "17012345678" is 1, then 7 from [3578], then nine digits.
        if (edit_mobile.getText().toString().trim().startsWith("170")) {
            Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
        } else {
            ValidateForm validate = new ValidateForm();
            // Accepts an optional 86 or +86 prefix followed by 11 digits starting 13, 15, 17 or
            // 18; "+8613812345678" passes, while "14712345678" fails on its second digit.
            validate.add(getActivity(), edit_mobile, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
            if (validate.validateForm()) {
                sendGetValidateCodeRequest();
                // The button is disabled only after the request starts, so further taps cannot
                // send more codes until the handler restores it.
                bu_yzm.setEnabled(false);
                bu_yzm.setText("正在获取...");
            }
        }
    }


    @OnClick(R.id.bu_register)
    public void register(Button button) {
        register();
    }

    /**
     * The same 170 rule as in getPhoneNumber comes first, then every field is added to one
     * ValidateForm in screen order.
     */
    public void register() {
        if (edit_mobile.getText().toString().trim().startsWith("170")) {
            Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
        } else {
            ValidateForm validate = new ValidateForm();
            validate.add(getActivity(), edit_companyName, "", R.string.input_true_companyName, R.string.input_true_companyName);
            validate.add(getActivity(), edit_companyCode, "", R.string.input_true_companyCode, R.string.input_true_companyCode);
            validate.add(getActivity(), edit_faren_name, "", R.string.input_true_faren, R.string.input_true_faren);
            validate.add(getActivity(), edit_faren_idcard, "", R.string.input_idcard_num, R.string.input_idcard_num);
            validate.add(getActivity(), edit_contact, "", R.string.input_true_contact, R.string.input_true_contact);
            validate.add(getActivity(), edit_pwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
            validate.add(getActivity(), edit_confirmPwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
            // Compares the two password fields with each other rather than against a pattern,
            // after each has been checked against the same pattern above.
            validate.add(getActivity(), edit_pwd, edit_confirmPwd, "equals", R.string.dif_newpasswd_oldpasswd, R.string.dif_newpasswd_oldpasswd);
            validate.add(getActivity(), edit_detailaddress, "", R.string.input_contact_detailaddress, R.string.input_contact_detailaddress);
            validate.add(getActivity(), edit_mobile, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
            validate.add(getActivity(), edit_validateCode, "", R.string.input_yzm, R.string.input_yzm);

            // Because && short-circuits, checkIdCard runs only when the form passes, so its
            // message never follows a form error; the picked address is checked last, and an empty
            // one stops before any request.
            if (validate.validateForm() && checkIdCard()) {
                if (TextUtils.isEmpty(tv_address.getText().toString())) {
                    Toast.makeText(BaseApplication.getInstance(), getResources().getString(R.string.input_contact_address), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendRegisterRequest();
            }
        }
    }


    /**
     * Passes the typed mobile number to RegisteredDialog for the already-registered prompt.
     */
    private void showDialog() {
        Intent intent = new Intent(getActivity(), RegisteredDialog.class);
        intent.putExtra("mobile", edit_mobile.getText().toString());
        startActivity(intent);
    }

    private void sendGetValidateCodeRequest() {
        new GetValidateCodeRequest(getActivity(), edit_mobile.getText().toString(), GetValidateCodeRequest.TYPE_REGISTER, "", "", getValidateHandler).start();
    }

    /**
     * Created as a field initializer, so it exists before any code request; onFailure also checks
     * isAdded, so the dialog is not started once the fragment has left its activity.
     */
    private ResultHandler getValidateHandler = new ResultHandler(true) {
        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            if (!TextUtils.isEmpty(message) && message.contains("已注册") && isAdded()) {
                showDialog();
            }
        }

        @Override
        protected void onFinish() {
            // Undoes the disabling and label change that getPhoneNumber applied to the button.
            bu_yzm.setEnabled(true);
            bu_yzm.setText(R.string.receive_confirm_number);
        }
    };

    private void sendRegisterRequest() {
        JSONObject params = new JSONObject();
        // Server keys differ from the view names: the company name is sent as realName and the
        // company code as orgId.
        params.put("realName", edit_companyName.getText().toString());
        params.put("orgId", edit_companyCode.getText().toString());
        params.put("corporate", edit_faren_name.getText().toString());
        params.put("corporateIdCard", edit_faren_idcard.getText().toString());
        params.put("contacts", edit_contact.getText().toString());
        params.put("password", edit_pwd.getText().toString());
        // Region and detail are joined with a hyphen, so a picked region "X" with detail "Y" sends
        // "X-Y".
        params.put("address", tv_address.getText().toString() + "-" + edit_detailaddress.getText().toString());
        params.put("mobile", edit_mobile.getText().toString());
        params.put("validateCode", edit_validateCode.getText().toString());
        // This form always sends unit as "0".
        params.put("unit", "0");

        RegisterRequest req = new RegisterRequest(getActivity(), registerHandler, params);
        req.start();
    }

    private ResultHandler registerHandler = new BaseResultHandler(getActivity(), true) {
        @Override
        protected void onStart() {
            // Shows a loading dialog with the registering text while the request is running.
            DialogUtil.showLoadDialog(getActivity(), getString(R.string.register_now));
        }

        @Override
        protected void onSuccess(String data) {
            // The response body is parsed into AppUser, and its loginId and userSrc drive the
            // stored login and the automatic login call below.
            AppUser appUser = JSON.parseObject(data, AppUser.class);
            //保存用户信息
            SharePrefManager.setAppUser(appUser);
            //保存用户登录名
            SharePrefManager.setLoginId(appUser.getLoginId());
            //保存用户密码
            SharePrefManager.setAccountPwd(edit_pwd.getText().toString());

            UiUtil.toast(BaseApplication.getInstance(), getString(R.string.register_success));

            AccountModule.getModule().setLoginFromUser(false);

            //用户登录
            AccountModule.getModule().login(getActivity(),
                    appUser.getLoginId(),
                    edit_pwd.getText().toString().trim(),
                    appUser.getUserSrc());

            // LoginUI receives the login id and the untrimmed password, while the login call above
            // was given the trimmed password.
            Intent intent = new Intent(getActivity(), LoginUI.class);
            intent.putExtra("loginname", appUser.getLoginId());
            intent.putExtra("pwd", edit_pwd.getText().toString());
            //是否需要加载驾驶证
            intent.putExtra("loadJszInfo", true);
            getActivity().startActivity(intent);
            // Finishing the host activity takes the registration screen off the back stack, so
            // pressing back from LoginUI does not return to it.
            getActivity().finish();
        }

        @Override
        protected void onFailure(String message) {
            // The base handler's failure handling runs first; only a message reporting the number
            // as already registered adds RegisteredDialog, and an empty message does nothing more.
            super.onFailure(message);
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("已注册")) {
                    showDialog();
                }
            }
        }
    };

    /**
     * 验证身份证号
     */
    private boolean checkIdCard() {
        // Returns false after showing a message when the value is empty or invalid, and only the
        // empty case also moves focus to the field.
        boolean check = false;
        String idcard = this.edit_faren_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(idcard)) {
            edit_faren_idcard.requestFocus();
            UiUtil.toast(getActivity(), getString(R.string.input_idcard_num));
        } else {
            // The emptiness test above uses trimmed text, but isIdcard receives the raw text, so
            // any surrounding spaces reach it.
            if (!IdcardUtil.isIdcard(edit_faren_idcard.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.id_num_error), Toast.LENGTH_SHORT).show();
            } else {
                check = true;
            }
        }
        return check;
    }
}
