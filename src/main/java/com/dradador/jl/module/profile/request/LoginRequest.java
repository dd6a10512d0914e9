/*
 * Builds the JSON body for the login POST from an AppUser's login id, password and type.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.module.profile.domain.AppUser;

public class LoginRequest extends AbsRequest {
	private AppUser appUser = null;
	
	public LoginRequest(Context context, AppUser appUser, ResultHandler mHandler) {
		super(context, "econsole/api/profile/auth", HTTP_POST);
		this.appUser = appUser;
		this.mHandler = mHandler;
	}

	@Override
	public String buildParams() {
		JSONObject obj = new JSONObject();
		obj.put("loginId", appUser.getLoginId());
		obj.put("password", appUser.getPassword());
		// The user's type is sent under the key "userSrc".
		obj.put("userSrc", appUser.getType());
		// This JSONObject is fastjson's, so the body is produced by toJSONString rather than
		// toString.
		return obj.toJSONString();
	}
}
