/*
 * Displays typed lowercase Latin letters as uppercase without changing the stored text.
 */
package com.dradador.jl.common.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中小写字母显示为大写
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		// Position i in LOWER maps to position i in UPPER, so the two arrays must stay in the same
		// order.
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
