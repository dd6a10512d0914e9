/*
 * Formats a date with a caller-given pattern.
 */
package com.dradador.jl.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormatUtil {

	public static String formatDate(String pattern, Date date) {
		// Builds a new formatter on each call in the default locale, so the method can be shared
		// across threads.
		return new SimpleDateFormat(pattern).format(date);
	}
}
