package com.renneria.android.common.util;

import android.content.Context;

import com.renneria.wojingtong.vo.BindDrive;
import com.renneria.wojingtong.vo.BindVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUtil {
	private static final String CONFIG = "config";

	public static void writeToConfig(Context context, String key, String value) {
		context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}

	//351 应答：绑定的驾驶证，未绑定或出错为 null
	public static BindDrive getBindDrive(String json) {
		List<?> list = getList(BindDrive.class, json);
		return list.isEmpty() ? null : (BindDrive) list.get(0);
	}

	//350 应答：绑定的车辆
	@SuppressWarnings("unchecked")
	public static List<BindVehicle> getBindVehicle(String json) {
		return (List<BindVehicle>) getList(BindVehicle.class, json);
	}

	//306 应答：业务办理进度
	public static List<HashMap<String, String>> getProcess(String json) {
		return getMaps(json);
	}

	//353 应答：违法缴款
	public static List<HashMap<String, String>> getProcess1(String json) {
		return getMaps(json);
	}

	//ZNXX001 应答：站内信息
	public static List<HashMap<String, String>> getZNXX(String json) {
		return getMaps(json);
	}

	private static List<?> getList(Class<?> cls, String json) {
		try {
			if ("1".equals(new JSONObject(json).optString("flag"))) {
				return JSONParserUtil.parseItem(cls, json, "result");
			}
		} catch (Exception e) {
		}
		return new ArrayList<Object>();
	}

	//应答 result 数组的每一项，全部字段
	private static List<HashMap<String, String>> getMaps(String json) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jso = new JSONObject(json);
			if (!"1".equals(jso.optString("flag"))) {
				return list;
			}
			JSONArray array = jso.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, item.optString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
		}
		return list;
	}
}
