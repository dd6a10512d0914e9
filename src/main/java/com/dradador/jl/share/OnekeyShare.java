/*
 * Collects share fields into a map and hands the whole map to the platform list screen, which
 * passes it to the chosen platform. The setters only record values under fixed keys, and show
 * sends the map as it stands at that moment.
 */
package com.dradador.jl.share;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 一键分享：收集分享内容，打开平台列表，由所选平台经ShareSDK分享
 */
public class OnekeyShare {

	/**
	 * Keys must match the field names Platform.ShareParams expects, because the map is passed to
	 * it unchanged; calling a setter twice overwrites the earlier value.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	/**
	 * context 可以是 Application，平台列表在新任务中打开。isPersonal 不影响平台列表。
	 */
	public void show(Context context, boolean isPersonal) {
		Intent intent = new Intent(context, PlatformListUI.class);
		// HashMap is Serializable, so the map travels as a serializable extra and every value put
		// in it must be serializable too.
		intent.putExtra(PlatformListUI.EXTRA_SHARE_PARAMS, shareParamsMap);
		// Needed so a non-activity context, such as the Application, can start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
