/*
 * Device-id lookup and shortcuts for starting a screen by class.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 通用工具
 */
public class CommonUtil {

	/** 设备IMEI；取不到时用ANDROID_ID，仍取不到则返回defValue */
	public static String getImei(Context context, String defValue) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, leaves id null so the ANDROID_ID
			// fallback is used.
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 无READ_PHONE_STATE权限或系统不再提供IMEI
		}
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? defValue : id;
	}

	/** 打开界面cls */
	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(), cls);
	}

	/** 以intent（带参数）打开界面cls */
	public static void startActivity(Context context, Intent intent, Class<?> cls) {
		// setClass replaces any component the intent already carried; extras are kept.
		intent.setClass(context, cls);
		context.startActivity(intent);
	}
}
