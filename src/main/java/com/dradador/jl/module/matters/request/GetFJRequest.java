/*
 * Builds a GET request whose path carries the region and then fjcode, each as its own segment. No
 * body is sent.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetFJRequest extends AbsRequest {


    public GetFJRequest(Context context, String region, String fjcode, ResultHandler handler) {
        super(context, String.format("econsole/api/case/casesubstaion/%s/%s", region, fjcode), HTTP_GET);
        this.mHandler = handler;
    }

    @Override
    public String buildParams() {
        return null;
    }

}
