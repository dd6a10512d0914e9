package com.dradador.jl.module.pubsrv.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 机动车违法查询可选的车型（号牌种类）列表，返回[{name, code}]
 */
public class MotorBusRequest extends AbsRequest {

	public MotorBusRequest(Context context, ResultHandler resultHandler) {
		super(context, "econsole/api/query/violation/cartype", HTTP_GET);
		this.mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}
}
