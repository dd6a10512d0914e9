/*
 * Packages the ID number check as a POST to econsole/api/check/idNum, with idNum, pushType and
 * pushId sent as form fields.
 */
package com.dradador.jl.module.check.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * @description 身份证号核查请求封装
 */
public class IDNumberRequest extends AbsRequest {
    private String idNum;
    private String pushId;
    private String pushType;

    public IDNumberRequest(Context context, String idNum, String pushId, String pushType, ResultHandler resultHandler) {
        super(context, "econsole/api/check/idNum", HTTP_POST);
        this.idNum = idNum;
        this.pushId = pushId;
        this.pushType = pushType;
        this.mHandler = resultHandler;
        // With postType in request-param mode, the fields are supplied through getParams, while
        // buildParams returns an empty string.
        postType = POSTTYPE_REQUESTPARAM;
    }

    @Override
    public String buildParams() {
        return "";
    }

    @Override
    public RequestParams getParams() {
        // A new RequestParams is built on every call from the three strings stored by the
        // constructor.
        RequestParams params = new RequestParams();
        params.put("idNum", idNum);
        params.put("pushType", pushType);
        params.put("pushId", pushId);
        return params;
    }
}
