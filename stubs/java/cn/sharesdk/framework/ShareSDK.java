// Stand-in for ShareSDK (cn.sharesdk.framework): no platform SDKs to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
