/*
 * Defines a GET request to the police-catalogs-all query endpoint that sends no parameters and
 * passes the response to the supplied result handler.
 */
package com.dradador.jl.module.report.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class PoliceCatalogsRequest extends AbsRequest {

	public PoliceCatalogsRequest(Context context, ResultHandler handler) {
		super(context, "econsole/api/query/police-catalogsAll", HTTP_GET);
		this.mHandler = handler;
	}

	@Override
	public String buildParams() {
		return null;
	}
}
