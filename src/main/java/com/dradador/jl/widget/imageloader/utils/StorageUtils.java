/*
 * Returns the app's cache directory by delegating to the StorageUtils class of the Universal Image
 * Loader library.
 */
package com.dradador.jl.widget.imageloader.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录（UIL的StorageUtils）
 */
public class StorageUtils {

	public static File getCacheDirectory(Context context) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
	}
}
