/*
 * Issues a parameterless GET to the econsole case-list endpoint and reports its result through the
 * ResultHandler supplied by the caller.
 */
package com.dradador.jl.module.regulation.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetRegulationRequest extends AbsRequest {

    public GetRegulationRequest(Context context, ResultHandler resultHandler) {
        super(context,String.format("econsole/api/case/jgCaseList"), HTTP_GET);
        mHandler = resultHandler;
    }

    @Override
    public String buildParams() {
        return null;
    }
}
