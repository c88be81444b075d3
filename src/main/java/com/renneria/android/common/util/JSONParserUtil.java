package com.renneria.android.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParserUtil {

	//应答 {flag, flagmsg, result}：result 的每一项按属性名（不分大小写）填入 cls
	public static <T> Map<String, Object> parseHessianResult(Class<T> cls, String json) throws Exception {
		JSONObject jso = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flag", jso.optString("flag"));
		map.put("flagmsg", jso.optString("flagmsg"));
		List<T> items = new ArrayList<T>();
		Object result = jso.opt("result");
		if (result instanceof JSONArray) {
			JSONArray array = (JSONArray) result;
			for (int i = 0; i < array.length(); i++) {
				items.add(fill(cls, array.getJSONObject(i)));
			}
		} else if (result instanceof JSONObject) {
			items.add(fill(cls, (JSONObject) result));
		}
		map.put("items", items);
		return map;
	}

	public static <T> T fill(Class<T> cls, JSONObject jso) throws Exception {
		T obj = cls.newInstance();
		Iterator<String> keys = jso.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = jso.get(key);
			if (value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL) {
				continue;
			}
			for (Method m : cls.getMethods()) {
				if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0] == String.class) {
					m.invoke(obj, String.valueOf(value));
					break;
				}
			}
		}
		return obj;
	}
	//json 中 key 对应数组的每一项填入 cls
	public static List<?> parseItem(Class<?> cls, String json, String key) {
		List<Object> list = new ArrayList<Object>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				list.add(fill(cls, array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	//json 对象填入 objCls，其 item 数组的每一项填入 itemCls；出错返回 null
	public static Object parseObjAndItem(Class<?> objCls, Class<?> itemCls, String json) {
		try {
			Object obj = fill(objCls, new JSONObject(json));
			objCls.getMethod("setItem", List.class).invoke(obj, parseItem(itemCls, json, "item"));
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
