/*
 * ResultHandler that shows a loading dialog through DialogUtil when a request starts and closes it
 * when the request finishes. showToast goes to ResultHandler unchanged, and failure handling is
 * inherited.
 */
package com.dradador.jl.base;

import android.content.Context;

import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;

public class BaseResultHandler extends ResultHandler {
	private Context mContext;
	
	/**
	 * @Description: 请求过程中显示加载框，结束后关闭
	 * @param context 上下文
	 * @param showToast
	 */
	public BaseResultHandler(Context context,boolean showToast) {
		super(showToast);
		mContext = context;
	}

	@Override
	protected void onStart() {
		super.onStart();
		DialogUtil.showLoadDialog(mContext);
	}

	@Override
	protected void onFailure(String message) {
		super.onFailure(message);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		DialogUtil.closeLoadDialog();
	}
	
}
