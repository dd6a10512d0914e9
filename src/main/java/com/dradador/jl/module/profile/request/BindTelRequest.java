/*
 * Builds the POST request that moves an account from an old phone number to a new one. Each number
 * is paired with its own verification code, and the id card number is sent as well. All five
 * values are stored as given and returned by getParams as form fields.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 绑定手机 请求
 *
 */
public class BindTelRequest extends AbsRequest {
	private String idcard;
	private String oldTel;
	private String newTel;
	private String oldcode;
	private String newcode;
	public BindTelRequest(Context context, String idcard, String oldTel, String newTel, String oldcode, String newcode, ResultHandler mHandler) {
		super(context, "econsole/api/profile/mobile/rebind", HTTP_POST);
		this.mHandler = mHandler;
		this.idcard = idcard;
		this.oldTel = oldTel;
		this.newTel = newTel;
		this.oldcode = oldcode;
		this.newcode = newcode;
		// Selects the request-param mode, the same one the other form-field requests in this
		// package set.
		postType = POSTTYPE_REQUESTPARAM;
	}

	@Override
	public String buildParams() {
		return null;
	}
	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// The id card number goes out under the key "id", and the code fields are camel-cased as
		// "oldCode" and "newCode".
		requestParams.put("id", idcard);
		requestParams.put("oldTel", oldTel);
		requestParams.put("newTel", newTel);
		requestParams.put("oldCode", oldcode);
		requestParams.put("newCode", newcode);
		return requestParams;
	}

}
