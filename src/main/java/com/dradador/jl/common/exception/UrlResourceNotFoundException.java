/*
 * A checked exception that writes a debug log line with its message when it is built.
 */
package com.dradador.jl.common.exception;

import android.util.Log;

/**
 * 如果未从网上获得所需数据可抛出此异常
 */
public class UrlResourceNotFoundException extends Exception {
	private final static String TAG = "UrlResourceNotFoundException";
	
	public UrlResourceNotFoundException(String msg) {
		super(msg);
		
		Log.d(TAG, "The resource " + msg + " is not found!");
	}
}
