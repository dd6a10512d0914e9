/*
 * Small screen-measurement helper.
 */
package com.dradador.jl.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/** 屏幕宽度(px) */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's metrics, and widthPixels reflects the current
		// orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
