/*
 * Sets up a POST to the complaint center endpoint. The body is the caller's RequestParams,
 * returned from getParams, and the response goes to the given handler.
 */
package com.dradador.jl.module.report.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class ReportRequest extends AbsRequest {

	private RequestParams mParam;

	public ReportRequest(Context context, ResultHandler handler,
			RequestParams param) {
		super(context, "econsole/api/complaint/proinfo/center",
				HTTP_POST);
		this.mHandler = handler;
		this.mParam = param;
		// Marks the request to post its RequestParams object, so buildParams can return null.
		this.postType = POSTTYPE_REQUESTPARAM;
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		return mParam;
	}
}
