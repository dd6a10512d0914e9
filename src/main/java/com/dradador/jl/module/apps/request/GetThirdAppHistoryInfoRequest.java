/*
 * Requests the version history of one app with an HTTP GET, putting the app id at the end of the
 * path and sending no parameters.
 */
package com.dradador.jl.module.apps.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetThirdAppHistoryInfoRequest extends AbsRequest {
	public GetThirdAppHistoryInfoRequest(Context context, String appId, ResultHandler handler) {
		super(context, "econsole/api/version/history/" + appId, HTTP_GET);
		mHandler = handler;
	}

	@Override
	public String buildParams() {
		return null;
	}
}
