/*
 * Reports the active network's connection state and type name using the application context.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradador.jl.application.BaseApplication;

/**
 * 网络状态
 */
public class NetUtil {

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated the same as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isAvailable() {
		NetworkInfo info = activeNetwork();
		// An active network that is not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}

	/** 当前网络类型名，如WIFI、MOBILE；无网络时为空串 */
	public static String getNetworkType() {
		NetworkInfo info = activeNetwork();
		return info == null ? "" : info.getTypeName();
	}
}
