/*
 * Builds a GET request whose path ends with the ssqh value. buildParams returns null, so no body
 * is sent.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetCatagoryRequest extends AbsRequest {
    public GetCatagoryRequest(Context context, String ssqh, ResultHandler handler) {
        super(context, String.format("econsole/api/case/casesregion/%s", ssqh), HTTP_GET);
        this.mHandler = handler;
    }

    @Override
    public String buildParams() {
        return null;
    }

}
