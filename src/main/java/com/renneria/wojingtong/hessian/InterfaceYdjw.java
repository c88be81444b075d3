/*
 * Client for the ROOM, ALARMQUERY, PLOGIN and NOTELIST method codes, plus caller-built tables, on
 * the same remote request service. It keeps its own lazily built proxy with a 30000 ms read
 * timeout and makes up to three tries per request. List methods send a row table, check that the
 * reply's flag is "1", and turn each item of the result array into a map with its own key names.
 * They keep only items whose FSTATUS is "1". All three list methods are synchronized on the
 * instance and swallow every exception, returning what was collected so far.
 */
package com.renneria.wojingtong.hessian;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renneria.android.common.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceYdjw {
	/**
	 * Separate from the impl fields of the other client classes; shared by every instance of this
	 * class and null until a create succeeds.
	 */
	public static InterfaceWJT impl;
	private final static int MAX_TRY = 3;
	private final static String TAG = "InterfaceWJTImpl";
	private static int ss = 0;
	public static String isEnd = "1";
	/**
	 * Private, so callers reach the proxy only through the request overloads.
	 */
	private static InterfaceWJT getInterface() {
		if (impl == null) {
			try {
				HessianProxyFactory factory = new HessianProxyFactory();
				factory.setReadTimeout(30000);
				impl = (InterfaceWJT) factory.create(InterfaceWJT.class,Constants.HESSIAN_URL);
				factory.setDebug(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return impl;
	}
	
	/**
	 * Chosen when the argument's static type is String[][], as in the list and login methods.
	 * Behaves like the Object[][] overload: up to three tries, stopping at the first non-empty
	 * reply, and "" if every try threw.
	 */
	public String request(String[][] s) {
		String str = "";
		for (int i = 0; i < MAX_TRY; i++) {
			try {
				str = getInterface().request(s);
				if (!TextUtils.isEmpty(str)) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return str;
	}
	
	/**
	 * Used by saveNote, whose caller passes an Object[][] table.
	 */
	public String request(Object[][] s) {
		String str = "";
		for (int i = 0; i < MAX_TRY; i++) {
			try {
				str = getInterface().request(s);
				if (!TextUtils.isEmpty(str)) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return str;
	}
	
	
	/**
	 * Sends pagenum as the size row. Items are copied with renamed keys: FROOMNAME to title,
	 * FROOMADDR to adress, FMOBILE to phone, FLASTX to lat and FLASTY to lon.
	 */
	public synchronized List<HashMap<String, String>> getRoomList(String lx,String ly,int pagenum) {
		Log.d(TAG, "getEventInfo");
		List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>(0);
		try {
			String[][] s = new String[][] { 
					{ "MethodCode", "ROOM" },
					{ "APPID", Constants.APPID },
					{ "lx", lx },
					{ "ly", ly },
					{ "size", pagenum + "" } 

			};
			String re = request(s);// 0 失败1 成功 
			// A null or empty reply fails here or in the parse below and ends in the catch, so the
			// list comes back empty.
			Log.i("ydjw_room", re);
			JSONObject jso = new JSONObject(re);
			if (jso != null) {
				String state = jso.getString("flag");
				if (state.equals("1")) {
					// Parses the same reply a second time to read result; a reply without result
					// throws and returns the empty list.
					JSONObject jsonObject = new JSONObject(re);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>(0);
							JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
							//id
							String FID = jsonItem.getString("FID");
							//title内容
							String Froomname = jsonItem.getString("FROOMNAME");
							//分所编号
							String FroomCode = jsonItem.getString("FROOMCODE");
							//logo地址路径
							String FLogo = jsonItem.getString("FLOGO");
							//联系方式
							String fmobile = jsonItem.getString("FMOBILE");
							// 派出所地址
							String faddress = jsonItem.getString("FROOMADDR");
							//派出所距离
							String fdistance = jsonItem.getString("FDISTANCE");
							//是否下班
							String fworkstate = jsonItem.getString("FWORKSTATE");
							//经纬度
							String FLastX = jsonItem.getString("FLASTX");
							String FLastY = jsonItem.getString("FLASTY");
							
							String Fdesc = jsonItem.getString("FDESC");
							String FLastTime = jsonItem.getString("FLASTTIME");
							String FStatus = jsonItem.getString("FSTATUS");
							
							map.put("FID", FID);
							map.put("title", Froomname);
							map.put("adress", faddress);
							map.put("fdistance", fdistance);
							map.put("FroomCode", FroomCode);
							map.put("FLogo", FLogo);	
							map.put("phone", fmobile);
							map.put("fworkstate", fworkstate);
							map.put("lat", FLastX);// 纬度
							map.put("lon", FLastY);// 经度
							
							map.put("Fdesc", Fdesc);
							map.put("FLastTime", FLastTime);
							
							// An item missing any key read above throws, which stops the loop and
							// returns only the items already added. For example, if the third item
							// lacks FDISTANCE, the first two are returned, provided their FSTATUS
							// is "1".
							if(FStatus.equals("1")){
								lists.add(map);
							}
						}
					}
				} 
			}

		} catch (Exception e) {
			Log.i("room+erro", e.getMessage());
			e.printStackTrace();
		}
		return lists;
	}
	
	
	/**
	 * Sends pagenum as page with a fixed pagesize of 200 and filters on FSTATUS like getRoomList.
	 * The mobile number is read from FALARMMOBILE, the key that toUpperCase produces, and stored
	 * under phone.
	 */
	public synchronized List<HashMap<String, String>> getAlarmInfos(String policeCode, String usercode,
			String usertype,int pagenum) {
		Log.d(TAG, "getEventInfo");
		List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>(0);
		try {
			String[][] s = new String[][] { 
					{ "MethodCode", "ALARMQUERY" },
					{ "APPID", Constants.APPID },
					{ "policeCode", policeCode }, 
					{ "usercode", usercode },
					{ "usertype", usertype },
					{ "page", pagenum + "" },
					{ "pagesize", 200+"" }
					};
			String re = request(s);// 0 失败1 成功 
			Log.i("ydjw_ALARMQUERY", re);
			JSONObject jso = new JSONObject(re);
			if (jso != null) {
				String state = jso.getString("flag");
				if (state.equals("1")) {
					JSONObject jsonObject = new JSONObject(re);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>(0);
							JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
							String FID = jsonItem.getString("FID");
							String FAlarmName = jsonItem.getString("FALARMNAME");
							String falarmMobile = jsonItem.getString("falarmMobile".toUpperCase());
							String FAlarmCode = jsonItem.getString("FALARMCODE");
							String fappid = jsonItem.getString("FAPPID");
							String FTypeCode = jsonItem.getString("FTYPECODE");
							String FAlarmImg = jsonItem.getString("FALARMIMG");
							String FAlarmMsg = jsonItem.getString("FALARMMSG");
							String FAlarmDate = jsonItem.getString("FALARMDATE");
							String FAlarmStatus = jsonItem.getString("FALARMSTATUS");
							String FLastX = jsonItem.getString("FLASTX");
							String FLastY = jsonItem.getString("FLASTY");
							String faddr = jsonItem.getString("FADDR");
							String froomcode = jsonItem.getString("FROOMCODE");
							String FpoliceCode = jsonItem.getString("FPOLICECODE");
							String fprocess = jsonItem.getString("FPROCESS");
							
							String FDesc = jsonItem.getString("FDESC");
							String FLastTime = jsonItem.getString("FLASTTIME");
							String FStatus = jsonItem.getString("FSTATUS");
							
							map.put("FID", FID);
							map.put("FAlarmName", FAlarmName);
							map.put("FAlarmCode", FAlarmCode);
							map.put("fappid", fappid);
							map.put("FTypeCode", FTypeCode);
							map.put("FAlarmImg", FAlarmImg);	
							map.put("lat", FLastX);// 纬度
							map.put("lon", FLastY);// 经度
							map.put("phone", falarmMobile);
							map.put("FAlarmDate", FAlarmDate);
							map.put("FAlarmMsg", FAlarmMsg);
							map.put("FAlarmStatus", FAlarmStatus);
							map.put("address", faddr);
							map.put("froomcode", froomcode);
							map.put("FpoliceCode", FpoliceCode);
							map.put("fprocess", fprocess);
							map.put("FDesc", FDesc);
							map.put("FLastTime", FLastTime);
							
							if(FStatus.equals("1")){
								lists.add(map);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}
	
	/**
	 * 登陆
	 * @param policeCode
	 * @param policePwd
	 * @return
	 */
	public HashMap<String, String> pLogin(String policeCode,String policePwd){
		// Stays null if parsing fails before flag is read. Otherwise it holds flag and flagmsg,
		// plus typeResult from result's noteType when flag is "1". If that lookup throws, the map
		// comes back without typeResult because JSONException is swallowed.
		HashMap<String, String> re=null;
		String[][] s = new String[][] { 
				{ "MethodCode", "PLOGIN" },
				{ "APPID", Constants.APPID },
				{ "policeCode", policeCode}, 
				{ "policePwd",policePwd}
				};
		String result = request(s);// 0 失败1 成功 
		Log.i("ydjw_plogin", "账号："+policeCode+">>>>"+result);
		try {
			JSONObject jso = new JSONObject(result);
			if(jso==null){
				return re;
			}
			String flag = jso.getString("flag");
			re = new HashMap<String, String>();
			re.put("flagmsg", jso.getString("flagmsg"));
			re.put("flag", flag);
			if(flag.equals("1")){
				JSONObject jsonObject = jso.getJSONObject("result");
				re.put("typeResult", jsonObject.getString("noteType"));
			}
		} catch (JSONException e) {
		}
		return re;
	}
	
	/**
	 * 保存笔记
	 * @param s
	 * @return
	 */
	public boolean saveNote(Object[][] s){
		// True only when the reply parses and its flag is "1"; a missing flag or unparsable reply
		// gives false.
		boolean re=false;
		String result = request(s);
		Log.i("save_note", result);
		try {
			JSONObject jso = new JSONObject(result);
			String flag = jso.getString("flag");
			// 0 失败1 成功
			if(flag.equals("1")){
				re=true;
			}
			
		} catch (JSONException e) {
		}
		return re;
	}
	
	/**
	 * 获取笔记列表
	 * @param policeCode
	 * @param pageNum
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public synchronized List<HashMap<String, String>> getNoteLists(String policeCode,int pageNum){
		// Requests page pageNum with 20 items per page. The SuppressLint annotation silences
		// lint's default-locale check for the toUpperCase calls that build the keys, e.g.
		// "FNoteTitle" becomes FNOTETITLE. Unlike getRoomList, coordinates keep their FLastX and
		// FLastY keys instead of lat and lon.
		Log.d(TAG, "getEventInfo");
		List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>(0);
		try {
			String[][] s = new String[][] { 
					{ "MethodCode", "NOTELIST" },
					{ "APPID", Constants.APPID },
					{ "policeCode", policeCode},
					{ "page",""+pageNum},
					{ "pagesize",""+20},
					};
			String re = request(s);// 0 失败1 成功 
			Log.i("ydjw_NOTELIST", re);
			
			JSONObject jso = new JSONObject(re);

			// The catch below swallows every exception without logging, so a failed request and a
			// page with no FSTATUS "1" item both return an empty list.
			String state = jso.getString("flag");
			if (state.equals("1")) {
				JSONObject jsonObject = new JSONObject(re);
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>(0);
						JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
						String FID = jsonItem.getString("FID");
						String Fpolicename = jsonItem.getString("Fpolicename".toUpperCase());
						String Ftitle = jsonItem.getString("FNoteTitle".toUpperCase());
						String FpoliceCode = jsonItem.getString("FpoliceCode".toUpperCase());
						String FTypeCode = jsonItem.getString("FTypeCode".toUpperCase());
						String FNoteImg = jsonItem.getString("FNoteImg".toUpperCase());
						String FNoteVoice = jsonItem.getString("FNoteVoice".toUpperCase());
						String FNoteMsg = jsonItem.getString("FNoteMsg".toUpperCase());
						String FNoteDate = jsonItem.getString("FNoteDate".toUpperCase());
						String FLastX = jsonItem.getString("FLastX".toUpperCase());
						String FLastY = jsonItem.getString("FLastY".toUpperCase());
						String faddr = jsonItem.getString("faddr".toUpperCase());
						
						String FDesc = jsonItem.getString("FDesc".toUpperCase());
						String FLastTime = jsonItem.getString("FLastTime".toUpperCase());
						String FStatus = jsonItem.getString("FStatus".toUpperCase());
						
						
						map.put("FID", FID);
						map.put("Fpolicename", Fpolicename);
						map.put("Ftitle", Ftitle);
						map.put("FpoliceCode", FpoliceCode);
						map.put("FTypeCode", FTypeCode);
						map.put("FNoteImg", FNoteImg);	
						map.put("FNoteVoice", FNoteVoice);
						map.put("FNoteMsg", FNoteMsg);
						map.put("FNoteDate", FNoteDate);
						map.put("faddr", faddr);
						map.put("FpoliceCode", FpoliceCode);
						map.put("FLastX", FLastX);
						map.put("FLastY", FLastY);
						map.put("FDesc", FDesc);
						map.put("FLastTime", FLastTime);
						if(FStatus.equals("1")){
							lists.add(map);
						}
					}
				}
			} 

		} catch (Exception e) {
		}
		
		return lists;
	}
	
}
