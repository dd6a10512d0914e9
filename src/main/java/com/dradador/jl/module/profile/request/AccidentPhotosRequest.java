/*
 * Builds the POST request that asks for the photos of one accident, identified by a user id and an
 * accident id. Both ids are kept as strings and returned by getParams as form fields; buildParams
 * returns null.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class AccidentPhotosRequest extends AbsRequest {
	private String user_id;
	private String accidentid;
	public AccidentPhotosRequest(Context context, String userid, String accidentid, ResultHandler resultHandler) {
		// Without format arguments, String.format leaves the path as it is.
		super(context, String.format("econsole/api/accident/accidentphotos"), HTTP_POST);
		this.mHandler = resultHandler;
		this.postType = POSTTYPE_REQUESTPARAM;
		this.user_id = userid;
		this.accidentid = accidentid;
	}
	@Override
	public String buildParams() {
		return null;
	}
	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// Both wire keys are snake_case, so the accidentid field is sent under "accident_id".
		requestParams.put("user_id", user_id);
		requestParams.put("accident_id", accidentid);
		return requestParams;
	}

}
