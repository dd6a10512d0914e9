// Stand-in for the JPush SDK (cn.jpush.android.api): no push channel; keeps the registration state.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode;
	private static boolean initialized;
	private static String alias = "";
	private static Set<String> tags = new HashSet<String>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	/** A null alias or tag set leaves that value unchanged; "" or an empty set clears it. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		if (newAlias != null)
			alias = newAlias;
		if (newTags != null)
			tags = new HashSet<String>(newTags);
	}

	/** Session statistics hooks. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
