/*
 * onCreate keeps the application context for getContext and opens the private config preferences
 * into Constants.sharedPreferences before any activity starts.
 */
package com.renneria.wjmt.activity;

import android.app.Application;
import android.content.Context;

import com.renneria.android.common.util.Constants;

public class HQCHApplication extends Application {
	/**
	 * Other screens test this against null before offering entries that need a logged-in user.
	 */
	public static String userId;
	//推送注册号、本机号码
	public static String REGEDITID;
	public static String LOCALPHONE;
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		Constants.sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
	}

	public static Context getContext() {
		return context;
	}
}
