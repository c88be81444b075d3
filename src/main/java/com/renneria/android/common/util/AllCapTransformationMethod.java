package com.renneria.android.common.util;

import android.text.method.ReplacementTransformationMethod;

//输入的小写字母显示为大写
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	protected char[] getOriginal() {
		return LOWER;
	}

	protected char[] getReplacement() {
		return UPPER;
	}
}
