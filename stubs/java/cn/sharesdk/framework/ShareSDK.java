// Stand-in for ShareSDK (cn.sharesdk.framework): no platform SDKs to set up; a platform asked for by name only records what it is asked to share.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null)
			platforms.put(name, platform = new Platform());
		return platform;
	}
}
