/*
 * Packages the plate number check as a POST to econsole/api/check/vehicleNum, with vehicleNum,
 * pushType and pushId sent as form fields.
 */
package com.dradador.jl.module.check.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * @description 车牌号核查请求封装
 */
public class PlateNumberRequest extends AbsRequest {
    private String vehicleNum;// 车牌号
    private String pushType;// 推送类型
    private String pushId;// 推送设备号

    public PlateNumberRequest(Context context, String vehicleNum, String pushType,
                              String pushId, ResultHandler resultHandler) {
        // The argument order puts pushType before pushId, the reverse of IDNumberRequest. Callers
        // must match it or the two values swap.
        super(context, "econsole/api/check/vehicleNum", HTTP_POST);
        this.vehicleNum = vehicleNum;
        this.pushType = pushType;
        this.pushId = pushId;
        this.mHandler = resultHandler;
        // The request-param mode sends the fields from getParams; buildParams returns an empty
        // string.
        postType = POSTTYPE_REQUESTPARAM;
    }

    @Override
    public String buildParams() {
        return "";
    }

    @Override
    public RequestParams getParams() {
        // Each call builds fresh parameters from the stored fields.
        RequestParams params = new RequestParams();
        params.put("vehicleNum", vehicleNum);
        params.put("pushType", pushType);
        params.put("pushId", pushId);
        return params;
    }
}
