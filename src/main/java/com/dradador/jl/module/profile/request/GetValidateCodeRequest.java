/*
 * Builds the POST request that asks for an SMS verification code. The phone number, a purpose
 * type, a content string and an expiry string are stored from the constructor. getParams turns
 * them into form fields.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 获取验证码 请求
 *
 */
public class GetValidateCodeRequest extends AbsRequest {
	/**
	 * These are the purpose codes for the type argument: 1 for binding a phone, 2 for registration
	 * and 3 for a password reset.
	 */
	public static final int TYPE_BINDTEL = 1;//绑定手机
	public static final int TYPE_REGISTER = 2;//用户注册
	public static final int TYPE_RESETPWD = 3;//密码重置
	
	private String tel;
	private int type;
	private String content;
	private String expire;
	public GetValidateCodeRequest(Context context, String tel, int type, String content, String expire, ResultHandler mHandler) {
		super(context, "econsole/api/sms/send", HTTP_POST);
		this.mHandler = mHandler;
		this.tel = tel;
		this.type = type;
		this.content = content;
		this.expire = expire;
		postType = POSTTYPE_REQUESTPARAM;
	}

	@Override
	public String buildParams() {
		return null;
	}
	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("tel", tel);
		// The int type is sent as its decimal text, so TYPE_REGISTER goes out as "2".
		requestParams.put("type", "" + type);
		requestParams.put("content", content);
		// This field is put as the literal "180".
		requestParams.put("expire", "180");
		return requestParams;
	}

}
