// Stand-in for the JPush SDK (cn.jpush.android.api): no push channel; keeps the registration state.
// As with the SDK, a custom message reaches the app as a broadcast with ACTION_MESSAGE_RECEIVED, the
// app's package as category and the permission <package>.permission.JPUSH_MESSAGE, carrying EXTRA_TITLE,
// EXTRA_MESSAGE and EXTRA_EXTRA (a JSON object as text); a receiver declared in the manifest handles it.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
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
