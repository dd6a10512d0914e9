package com.dradador.jl.module.pubsrv.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.UiUtil;

/**
 * 可扫码的界面基类：扫码交给设备上的扫码程序（按intent请求），扫到的内容经onActivityResult交给onScanResult
 */
public class BarcodeScanUI extends AbsActionbarActivity {
	private static final int REQUEST_SCAN = 0x300;
	/** 扫码程序的请求动作和结果字段 */
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	public static final String SCAN_RESULT = "SCAN_RESULT";

	protected void startBarcodeScan() {
		try {
			startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			UiUtil.toast(this, "未找到扫码程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			// 扫码程序只返回文字，不带条码图片
			onScanResult(data.getStringExtra(SCAN_RESULT), null);
		}
	}

	/** 扫码结果，默认只提示扫到的内容 */
	protected void onScanResult(String result, Bitmap barcode) {
		UiUtil.toast(this, result);
	}
}
