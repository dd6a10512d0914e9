/*
 * Builds a GET request for one case's details by appending the project guid to the API path, with
 * results going to the given handler. No body is sent, so buildParams returns null.
 */
package com.dradador.jl.module.banjian.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class BanjianDetailRequest extends AbsRequest {

	public BanjianDetailRequest(Context context, ResultHandler resultHandler, String prjguid) {
		super(context, "econsole/api/project/info/" + prjguid, HTTP_GET);
		this.mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
