/*
 * Checks phone-number strings against two regular expressions. Both use matches(), so the whole
 * string must fit the pattern.
 */
package com.dradador.jl.common.utils;

import java.util.regex.Pattern;

/**
 * 验证帮助类
 */
public class ValidationUtil {

	/**
	 * Accepts an optional "86" or "+86" prefix, then 1, then 3, 5 or 8, then nine more digits. For
	 * example, "+8613812345678" passes.
	 */
	private static Pattern PATTERN_FOR_MSISDN = Pattern
			.compile("^(?:(?:\\+)?86)?(?:1[358]\\d{9}$)");
	
	private static Pattern PATTERN_FOR_MOBILE= Pattern.compile("^(15[0-9]{9})|13[0-9]{9}|(18[0-35-9]{1}[0-9]{8})|(17[0-9]{9})"); 

	public final static boolean isValidMsisdn(String msisdn) {
		return PATTERN_FOR_MSISDN.matcher(msisdn).matches();
	}
	
	public final static boolean isMobile(String mobiles){
		return PATTERN_FOR_MOBILE.matcher(mobiles).matches();  	     
	}
}
