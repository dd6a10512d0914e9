/*
 * GET request to the fixed first-level complaint department path. It builds no parameters and
 * passes the response to the given handler.
 */
package com.dradador.jl.module.clusereport.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class CityPoliceRequest extends AbsRequest {

	public CityPoliceRequest(Context context, ResultHandler resultHandler) {
		super(context, "econsole/api/complaint/dept/first", HTTP_GET);
		this.mHandler = resultHandler;

	}

	@Override
	public String buildParams() {
		// No parameters are sent, since the endpoint takes none.
		return null;
	}

}
