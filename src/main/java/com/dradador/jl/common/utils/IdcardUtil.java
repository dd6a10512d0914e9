/*
 * Validates resident ID numbers. It accepts 15 digits, or 17 digits plus a digit or X. The first
 * two digits must be in PROVINCES and the embedded birth date must be a real past date after 1900.
 * For 18-character ids the check character must also match the weighted sum.
 */
package com.dradador.jl.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（18位含校验码，兼容15位旧号）
 */
public class IdcardUtil {
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isIdcard(String id) {
		if (id == null)
			return false;
		// Trimming and upper-casing let " 11...x " pass as "11...X".
		id = id.trim().toUpperCase(Locale.US);
		String birth;
		// A 15-digit id holds yyMMdd at positions 6 to 11, so "19" is prepended to form yyyyMMdd.
		if (id.matches("\\d{15}"))
			birth = "19" + id.substring(6, 12);
		else if (id.matches("\\d{17}[\\dX]"))
			birth = id.substring(6, 14);
		else
			return false;
		// The commas around both sides stop partial matches, so "1" or "11,12" cannot match.
		if (!PROVINCES.contains("," + id.substring(0, 2) + ",") || !isBirthday(birth))
			return false;
		if (id.length() == 15)
			return true;
		int sum = 0;
		// Each of the first 17 digits is multiplied by its WEIGHTS entry; sum % 11 then indexes
		// CHECK_CODES.
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			// The string comparison rejects years before 1900, for example "18991231" is below
			// "1900"; future dates are rejected too.
			return yyyyMMdd.compareTo("1900") > 0 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
