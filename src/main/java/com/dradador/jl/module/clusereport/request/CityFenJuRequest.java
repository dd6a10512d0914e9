/*
 * GET request for the second-level complaint departments of one city code. The code is appended to
 * the path and no body is sent.
 */
package com.dradador.jl.module.clusereport.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class CityFenJuRequest extends AbsRequest {

	private String city_police_code;

	public CityFenJuRequest(Context context, ResultHandler resultHandler,
			String city_police_code) {
		// For example, code 0100 gives the path econsole/api/complaint/dept/second/0100.
		super(context, "econsole/api/complaint/dept/second/"
				+ city_police_code, HTTP_GET);
		this.mHandler = resultHandler;

		this.city_police_code = city_police_code;
	}

	@Override
	public String buildParams() {
		// No parameters are built, because the city code is carried in the path.
		return null;
	}

}
