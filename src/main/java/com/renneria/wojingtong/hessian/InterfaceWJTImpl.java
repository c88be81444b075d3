/*
 * Builds name/value request rows for page statistics, login, SMS codes, new-vehicle checks and
 * form submission, and sends them through InterfaceWJTImplCLZYYY.request. Every builder here puts
 * MethodCode first, followed by APPID. Replies come back as strings, and the SMS-code and vehicle
 * calls turn the JSON reply into a flat map through toMap. sendMsg2 runs sendMsg on its own thread
 * for callers on the UI thread.
 */
package com.renneria.wojingtong.hessian;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.HQCHApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class InterfaceWJTImpl {
	//与预约模块同一个服务和重试；无应答时为空串
	public static String request(Object[][] s) {
		String str = new InterfaceWJTImplCLZYYY().request(s);
		// A null reply becomes "", so toMap then fails to parse it and returns null instead of
		// throwing.
		return str == null ? "" : str;
	}

	//页面统计
	public void sendMsg(String page) {
		// The statistics reply is discarded.
		request(new String[][] {
				{"MethodCode", "PAGE"},
				{"APPID", Constants.APPID},
				{"page", page},
				{"userid", HQCHApplication.userId}
		});
	}

	//页面统计，在界面线程调用，自起线程
	public void sendMsg2(final String page) {
		new Thread() {
			public void run() {
				sendMsg(page);
			}
		}.start();
	}

	/**
	 * Array form of the method below, which wraps values in a list and delegates.
	 */
	public String submitTable(String methodCode, String[] names, String[] values, String userId, String bizType) {
		return submitTable(methodCode, names, Arrays.asList(values), userId, bizType);
	}

	//提交表单：names 与 values 逐项对应
	public String submitTable(String methodCode, String[] names, List<String> values, String userId, String bizType) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] {"MethodCode", methodCode});
		rows.add(new String[] {"APPID", Constants.APPID});
		rows.add(new String[] {"userid", userId});
		rows.add(new String[] {"biztype", bizType});
		for (int i = 0; i < names.length; i++) {
			// Missing values become "", so every name is still sent (3 names with 2 values send
			// the third as empty); values beyond names.length are dropped.
			rows.add(new String[] {names[i], i < values.size() ? values.get(i) : ""});
		}
		// The four fixed header rows come first, followed by the form fields in names order.
		return request(rows.toArray(new String[rows.size()][]));
	}

	public String bizUserLogin(String username, String password) {
		return request(new String[][] {
				{"MethodCode", "LOGIN"},
				{"APPID", Constants.APPID},
				{"username", username},
				{"password", password}
		});
	}

	//发送短信验证码
	public HashMap<String, String> getCode(String phone) {
		return toMap(request(new String[][] {
				{"MethodCode", "GETCODE"},
				{"APPID", Constants.APPID},
				{"sjhm", phone}
		}));
	}

	//新车：核对车辆信息，取回手机号等
	public HashMap<String, String> CheckCarInfos(String id_no, String id_type, String index_no, String temp_no, String engine_no) {
		return toMap(request(new String[][] {
				{"MethodCode", "CHECKCAR"},
				{"APPID", Constants.APPID},
				{"sfzmhm", id_no},
				{"sfzmmc", id_type},
				{"zbbh", index_no},
				{"lshphm", temp_no},
				{"fdjh", engine_no}
		}));
	}

	public HashMap<String, String> verifyCode(String code, String phone, String id_no, String id_type, String index_no, String engine_no, String temp_no) {
		return toMap(request(new String[][] {
				{"MethodCode", "VERIFYCODE"},
				{"APPID", Constants.APPID},
				{"yzm", code},
				{"sjhm", phone},
				{"sfzmhm", id_no},
				{"sfzmmc", id_type},
				{"zbbh", index_no},
				{"fdjh", engine_no},
				{"lshphm", temp_no}
		}));
	}

	//flag、flagmsg 与 result 对象的各项；出错返回 null
	private HashMap<String, String> toMap(String re) {
		try {
			JSONObject jso = new JSONObject(re);
			HashMap<String, String> map = new HashMap<String, String>();
			// flag and flagmsg are always in the map, as "" when the reply lacks them, because
			// optString returns an empty string for absent keys.
			map.put("flag", jso.optString("flag"));
			map.put("flagmsg", jso.optString("flagmsg"));
			JSONObject result = jso.optJSONObject("result");
			if (result != null) {
				// Every key in result is copied as a string, and a key named flag or flagmsg
				// inside result overwrites the top-level value.
				for (Iterator<String> keys = result.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, result.optString(key));
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
