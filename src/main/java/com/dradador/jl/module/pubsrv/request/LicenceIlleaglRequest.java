package com.dradador.jl.module.pubsrv.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * 驾驶证违法查询：服务端受理后把结果推送到本设备（pushId为设备号）
 */
public class LicenceIlleaglRequest extends AbsRequest {
	private String drivingLicense;// 驾驶证号
	private String fn;// 档案编号
	private String pushId;// 推送设备号

	public LicenceIlleaglRequest(Context context, String drivingLicense, String fn, String pushId,
			ResultHandler resultHandler) {
		super(context, "econsole/api/check/violation/driver", HTTP_POST);
		this.drivingLicense = drivingLicense;
		this.fn = fn;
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
		params.put("drivingLicense", drivingLicense);
		params.put("fn", fn);
		params.put("pushType", "APP");
		params.put("pushId", pushId);
		return params;
	}
}
