package com.renneria.android.common.util;

import android.content.SharedPreferences;

public class Constants {
	public static String APPID = "WJMT_ANDROID";
	//服务地址，系统属性 wjt.server / wjt.pages 可改指本机
	public static String SERVER = System.getProperty("wjt.server", "203.0.113.28:80");
	public static String PAGE_SERVER = System.getProperty("wjt.pages", "203.0.113.10:80");
	public static String HESSIAN_URL = "http://" + SERVER + "/remoting/itf";
	public static String PAGE_URL = "http://" + PAGE_SERVER;
	public static final String Shenfenzheng_haoma = "shenfenzheng_haoma";
	public static SharedPreferences sharedPreferences;
}
