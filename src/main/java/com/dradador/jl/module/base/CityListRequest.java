/*
 * Builds a GET request for the city region list and delivers the response to the given handler.
 * buildParams returns null because the request has no parameters.
 */
package com.dradador.jl.module.base;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 获取城市区域信息
 */
public class CityListRequest extends AbsRequest {

	public CityListRequest(Context context, ResultHandler resultHandler) {
		super(context, "econsole/api/city/regions", HTTP_GET);
		this.mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
