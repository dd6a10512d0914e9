// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): analytics reporting, nothing is sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
