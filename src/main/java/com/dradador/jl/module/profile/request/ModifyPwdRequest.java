/*
 * Builds the POST request that resets a forgotten password. The id, phone number, new password and
 * verification code are stored from the constructor. getParams returns them as form fields.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 	忘记密码重置 请求
 *
 */
public class ModifyPwdRequest extends AbsRequest {

	/**
	 * These user-type codes match the values declared in RegisterRequest.
	 */
	public static final int USERTYPE_UNREGISTER = 0;
	public static final int USERTYPE_REGISTER = 1;
	public static final int USERTYPE_REALNAMEAUTH = 16;

	private String mobile;
	private String id;
	private String tel;
	private String pwd;
	private String code;
	private int type;

	public ModifyPwdRequest(Context context, ResultHandler mHandler, String id, String tel, String pwd, String code) {
		super(context, "econsole/api/profile/pwd/reset", HTTP_POST);
		this.mHandler = mHandler;
		this.id = id;
		this.tel = tel;
		this.pwd = pwd;
		this.code = code;
		postType = POSTTYPE_REQUESTPARAM;
	}

	public String buildParams() {
		// Returns an empty string where the other form-field requests return null; the body still
		// comes from getParams.
		return "";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// All four values are put as given, so a null argument reaches RequestParams.put
		// unchanged.
		requestParams.put("id", id);
		requestParams.put("tel", tel);
		requestParams.put("pwd", pwd);
		requestParams.put("code", code);
		return requestParams;
	}
}
