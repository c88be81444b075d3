/*
 * Stand-in for the remote service: annual-inspection booking (NS and MJNS codes). Stations by district,
 * slots with a daily capacity, bookings with serial number and password sent by SMS.
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NsyyArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		boolean mj = code.startsWith("MJ");
		String c = mj ? code.substring(2) : code;
		if (!code.startsWith("NS") && !(mj && c.startsWith("NS"))) {
			return null;
		}
		if ("NS001".equals(c)) {
			//可约日期：任一检测站（6年免检为免检站）尚有名额的日子
			if (store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl")) == null) {
				return StandInServer.fail("未找到该车辆");
			}
			JSONArray dates = new JSONArray(), days = dates(5), stations = store.list("nsyyStations");
			for (int i = 0; i < days.length(); i++) {
				int left = 0;
				for (int j = 0; j < stations.length(); j++) {
					if (!mj || "1".equals(stations.getJSONObject(j).optString("mj"))) {
						left += left(store, stations.getJSONObject(j).getString("zddh"), days.getJSONObject(i).getString("yyrq"));
					}
				}
				if (left > 0) {
					dates.put(days.getJSONObject(i));
				}
			}
			return StandInServer.ok(dates);
		} else if ("NS002".equals(c) || "NS003".equals(c)) {
			JSONArray stations = new JSONArray();
			JSONArray all = store.list("nsyyStations");
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i);
				if ("NS003".equals(c) && !"1".equals(s.optString("mj"))) {
					continue;
				}
				int left = left(store, s.getString("zddh"), p.get("yyrq"));
				JSONObject item = new JSONObject(s.toString());
				item.put("sykyzsmc", "剩余可约" + left);
				stations.put(item);
			}
			return StandInServer.ok(stations);
		} else if ("NS004".equals(c)) {
			JSONArray times = new JSONArray();
			JSONArray slots = store.list("nsyySlots");
			for (int j = 0; j < slots.length(); j++) {
				JSONObject slot = slots.getJSONObject(j);
				times.put(new JSONObject().put("sjd", slot.getString("sjd")).put("sjdxh", slot.getString("sjdxh"))
						.put("yyrq", p.get("yyrq")).put("kyysmc", "可约" + left(store, p.get("zddh"), p.get("yyrq"), slot)));
			}
			return StandInServer.ok(times);
		} else if ("NS005".equals(c)) {
			JSONObject v = store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			if (v == null) {
				return StandInServer.fail("未找到该车辆");
			}
			return StandInServer.ok(new JSONObject().put("jcbz", v.optString("mj", "0")));
		} else if ("NS007".equals(c)) {
			JSONObject slot = store.find("nsyySlots", "sjdxh", p.get("sjdxh"));
			JSONObject station = store.find("nsyyStations", "zddh", p.get("zddh"));
			if (slot == null || station == null) {
				return StandInServer.fail("检测站或时段不存在");
			}
			if (left(store, p.get("zddh"), p.get("yyrq"), slot) <= 0) {
				return StandInServer.fail("该时段已约满，请选择其他时段");
			}
			JSONObject b = new JSONObject(p);
			b.remove("MethodCode");
			b.put("yylsh", store.serial("NS")).put("yymm", store.digits(6)).put("yyzt", "已预约")
					.put("sjd", slot.getString("sjd")).put("zdmc", station.getString("zdmc")).put("zddz", station.getString("zddz"));
			store.list("nsyyBookings").put(b);
			sendSerial(b);
			return StandInServer.ok(new JSONArray().put(new JSONObject().put("yylsh", b.get("yylsh")).put("yymm", b.get("yymm"))));
		} else if ("NS006".equals(c) || "NS008".equals(c)) {
			JSONObject b = store.find("nsyyBookings", "yylsh", p.get("yylsh"), "yymm", p.get("yymm"));
			if (b == null) {
				return StandInServer.fail("流水号或密码错误");
			}
			if ("NS006".equals(c)) {
				//号牌种类、车辆类型、燃料类别另附名称
				JSONObject names = store.data.getJSONObject("nsyyNames"), found = new JSONObject(b.toString());
				for (String key : new String[] { "hpzl", "cllx", "rylb" }) {
					found.put(key + "mc", names.getJSONObject(key).optString(b.optString(key)));
				}
				return StandInServer.ok(new JSONArray().put(found));
			}
			if (!"已预约".equals(b.getString("yyzt"))) {
				return StandInServer.fail("该预约" + b.getString("yyzt"));
			}
			b.put("yyzt", "已取消");
			return StandInServer.ok("");
		} else if ("NS009".equals(c)) {
			JSONArray found = store.filter("nsyyBookings", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "sjhm", p.get("sjhm"), "yyzt", "已预约");
			if (found.length() == 0) {
				return StandInServer.fail("未找到该车辆的预约");
			}
			for (int i = 0; i < found.length(); i++) {
				sendSerial(found.getJSONObject(i));
			}
			return StandInServer.ok("");
		}
		return null;
	}

	/** Places left in a slot of a station on a date. */
	private int left(Store store, String zddh, String yyrq, JSONObject slot) throws Exception {
		return slot.getInt("capacity") - store.filter("nsyyBookings", "zddh", zddh, "yyrq", yyrq,
				"sjdxh", slot.getString("sjdxh"), "yyzt", "已预约").length();
	}

	/** Places left in all slots of a station on a date. */
	private int left(Store store, String zddh, String yyrq) throws Exception {
		int left = 0;
		JSONArray slots = store.list("nsyySlots");
		for (int j = 0; j < slots.length(); j++) {
			left += left(store, zddh, yyrq, slots.getJSONObject(j));
		}
		return left;
	}

	private void sendSerial(JSONObject b) throws Exception {
		StandInServer.sms(b.getString("sjhm"), "您的年检预约流水号" + b.getString("yylsh") + "，密码" + b.getString("yymm"));
	}

	/** The next count of days, from tomorrow: [{yyrq}]. */
	static JSONArray dates(int count) throws Exception {
		JSONArray dates = new JSONArray();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < count; i++) {
			day.add(Calendar.DATE, 1);
			dates.put(new JSONObject().put("yyrq", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
		}
		return dates;
	}
}
