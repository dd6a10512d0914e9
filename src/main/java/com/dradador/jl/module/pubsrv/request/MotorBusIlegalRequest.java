package com.dradador.jl.module.pubsrv.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 机动车违法查询：服务端受理后把结果推送到本设备（pushId为设备号）
 */
public class MotorBusIlegalRequest extends AbsRequest {
	private String license;// 车牌号（不含省份简称）
	private String vin;// 发动机号
	private String carType;// 车型代码
	private String pushId;// 推送设备号

	public MotorBusIlegalRequest(Context context, String license, String vin, String carType, String pushId,
			ResultHandler resultHandler) {
		super(context, "econsole/api/check/violation/vehicle", HTTP_POST);
		this.license = license;
		this.vin = vin;
		this.carType = carType;
		this.pushId = pushId;
		this.mHandler = resultHandler;
		postType = POSTTYPE_REQUESTPARAM;
	}

	@Override
	public String buildParams() {
		return "";
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.put("license", license);
		params.put("vin", vin);
		params.put("carType", carType);
		params.put("pushType", "APP");
		params.put("pushId", pushId);
		return params;
	}
}
