/*
 * Sends a request to the given service path with no built parameters, since buildParams returns
 * null. The response goes to the supplied ResultHandler, which is stored in the inherited mHandler
 * field.
 */
package com.dradador.jl.module.appmarket.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class GetPluginsRequest extends AbsRequest {

    public GetPluginsRequest(Context context, String servicePath, int requestType,
                             ResultHandler handler) {
        super(context, servicePath, requestType);
        mHandler = handler;
    }

    @Override
    public String buildParams() {
        return null;
    }
}
