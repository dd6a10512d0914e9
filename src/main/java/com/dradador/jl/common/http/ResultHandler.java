/*
 * Callback base for requests: every hook is an empty default that subclasses override, and the
 * flag only tells the caller whether to toast failures.
 */
package com.dradador.jl.common.http;

/**
 * HttpReset的请求回调；showToast为true时HttpReset会把失败信息toast出来
 */
public class ResultHandler {
	private boolean showToast;

	public ResultHandler() {
		this(false);
	}

	public ResultHandler(boolean showToast) {
		this.showToast = showToast;
	}

	protected void onStart() {
	}

	protected void onSuccess(String data) {
	}

	protected void onFailure(String message) {
	}

	/** 服务器返回statusCode=-1：数据已全部加载 */
	protected void onFullLoad(String message) {
	}

	protected void onProcess(int bytesWritten, int totalSize) {
	}

	protected void onFinish() {
	}

	/**
	 * Read by the request code to decide on showing the failure message.
	 */
	public boolean toast() {
		return showToast;
	}
}
