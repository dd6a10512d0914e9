/*
 * Builds a GET request whose path carries the region and then jwscode, each as its own segment.
 * buildParams returns null, so there is no body.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetJWSRequest extends AbsRequest {


    public GetJWSRequest(Context context, String region, String jwscode, ResultHandler handler) {
        super(context, String.format("econsole/api/case/casepcs/%s/%s", region, jwscode), HTTP_GET);
        this.mHandler = handler;
    }

    @Override
    public String buildParams() {
        return null;
    }

}
