/*
 * Push helpers: push setup with alias and tags, image download for notifications, and friendly
 * date labels for messages.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送相关工具：极光推送注册（别名、标签）及消息显示用的辅助方法
 */
public class JPushUtil {

	/**
	 * 初始化推送并设置别名和标签。alias 为 null 时保留原别名，"" 时清除别名；空标签会被丢弃。
	 */
	public static void initJPush(Context context, String alias, Set<String> tags) {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
		// Blank and whitespace-only tags are dropped before the tags are sent.
		Set<String> validTags = new HashSet<String>();
		for (String tag : tags) {
			if (!stringIsNullOrEmpty(tag))
				validTags.add(tag);
		}
		// The alias is passed through unchanged.
		JPushInterface.setAliasAndTags(context, alias, validTags);
	}

	public static boolean stringIsNullOrEmpty(String str) {
		// Whitespace-only strings count as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 下载图片，失败返回 null。须在后台线程调用。
	 */
	public static Bitmap getBitMap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connect and read keep the calling thread from blocking
			// indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm（今年）/ yyyy-MM-dd HH:mm；无法解析时原样返回。
	 */
	public static String getFormatedDate(String date) {
		Calendar time = Calendar.getInstance();
		try {
			time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
		} catch (ParseException e) {
			return date;
		}
		// Now, moved back one day below to test for "yesterday".
		Calendar day = Calendar.getInstance();
		String prefix = null;
		if (sameDay(time, day)) {
			prefix = "今天 ";
		} else {
			// Calendar handles the year boundary, so on 1 January "yesterday" is 31 December of
			// the previous year.
			day.add(Calendar.DAY_OF_MONTH, -1);
			if (sameDay(time, day))
				prefix = "昨天 ";
		}
		if (prefix != null)
			return prefix + new SimpleDateFormat("HH:mm").format(time.getTime());
		// Drops the year only when it matches the current one, for example a timestamp from last
		// year keeps yyyy.
		String pattern = time.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern).format(time.getTime());
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
