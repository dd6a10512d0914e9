/*
 * Sends a registration POST whose JSON body is a caller-built fastjson object. The request builds
 * no fields of its own.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class RegisterRequest extends AbsRequest {
	public static final int USERTYPE_UNREGISTER = 0;
	public static final int USERTYPE_REGISTER = 1;
	public static final int USERTYPE_REALNAMEAUTH = 16;
	/**
	 * This holds the caller's object itself, not a copy, so any change made to it before
	 * buildParams runs shows up in the body.
	 */
	private JSONObject mParam;
	public RegisterRequest(Context context, ResultHandler handler, JSONObject param) {
		super(context, "econsole/api/profile/register", HTTP_POST);
		this.mHandler = handler;
		this.mParam = param;
	}

	@Override
	public String buildParams() {
		// A null param makes this call throw, since the object is dereferenced directly.
		return mParam.toJSONString();
	}
}
