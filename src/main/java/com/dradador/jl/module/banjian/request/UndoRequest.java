/*
 * Builds a GET request that cancels one case by appending its project guid to the undo path, with
 * results going to the given handler. No body is sent, so buildParams returns null.
 */
package com.dradador.jl.module.banjian.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

/**
 * undo案件撤销
 * 
 */
public class UndoRequest extends AbsRequest {

	public UndoRequest(Context context, ResultHandler resultHandler, String prjguid) {
		super(context, "econsole/api/project/undo/" + prjguid, HTTP_GET);
		this.mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
