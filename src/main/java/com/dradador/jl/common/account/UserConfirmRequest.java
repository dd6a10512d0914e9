/*
 * Sends a GET with no parameters to econsole/api/case/confirm/ followed by the guid, reporting to
 * the given handler.
 */
package com.dradador.jl.common.account;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class UserConfirmRequest extends AbsRequest {

	public UserConfirmRequest(Context context, ResultHandler resultHandler, String guid) {
		super(context, "econsole/api/case/confirm/"+guid, HTTP_GET);
		mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
