/*
 * Requests a news list whose URL carries every parameter, so it builds no parameters and keeps the
 * handler for the base request.
 */
package com.dradador.jl.module.news.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetNewsRequest extends AbsRequest {

	public GetNewsRequest(Context context, String url,int requestMode,ResultHandler handler){
		super(context, url,requestMode);
		mHandler = handler;
	}
	

	@Override
	public String buildParams() {
		return null;
	}

}
