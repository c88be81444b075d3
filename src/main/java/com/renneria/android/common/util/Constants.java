package com.renneria.android.common.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {
	public static String APPID = "android-app";
	//服务地址，系统属性 wjt.server / wjt.pages 可改指本机
	public static String SERVER = System.getProperty("wjt.server", "203.0.113.28:80");
	public static String PAGE_SERVER = System.getProperty("wjt.pages", "203.0.113.10:80");
	public static String HESSIAN_URL = "http://" + SERVER + "/remoting/itf";
	public static String PAGE_URL = "http://" + PAGE_SERVER;
	public static final String Shenfenzheng_haoma = "shenfenzheng_haoma";
	public static SharedPreferences sharedPreferences;

	//证件种类
	public static List<HashMap<String, String>> idType() {
		return codes("A 居民身份证", "B 组织机构代码证书", "N 统一社会信用代码", "J 单位注销证明", "L 驻华机构证明", "C 军官证", "F 境外人员身份证明");
	}

	//车辆产地
	public static List<HashMap<String, String>> carFrom() {
		return codes("A 国产", "B 进口");
	}

	//机动车类型
	public static List<HashMap<String, String>> carType() {
		return codes("K33 小型轿车", "K31 小型普通客车", "K32 小型越野客车");
	}

	//每项"代码 名称"分为 FCode、FName
	private static List<HashMap<String, String>> codes(String... items) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String item : items) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("FCode", item.split(" ")[0]);
			map.put("FName", item.split(" ")[1]);
			list.add(map);
		}
		return list;
	}
}
