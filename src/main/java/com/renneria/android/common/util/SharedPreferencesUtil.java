package com.renneria.android.common.util;

import android.content.Context;

public class SharedPreferencesUtil {
	private static final String CONFIG = "config";

	public static void writeToConfig(Context context, String key, String value) {
		context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}
}
