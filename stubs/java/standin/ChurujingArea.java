/*
 * Stand-in for the remote service: exit-entry (CRJ codes): endorsement applications and their progress,
 * permit applications, appointments with their slots, and the settings and orders of online payment.
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChurujingArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("CRJ102".equals(code) || "CRJ103".equals(code)) {
			JSONObject application = new JSONObject(p);
			application.remove("MethodCode");
			application.put("CLBH", store.serial("CRJ")).put("zt", "已受理，待缴费").put("fee", "1500");
			store.list("crjApplications").put(application);
			return StandInServer.ok(new JSONObject().put("CLBH", application.get("CLBH")));
		} else if ("CRJ101".equals(code)) {
			JSONObject application = store.find("crjApplications", "CLBH", p.get("slbh"), "ZJHM", p.get("zjhm"));
			return application == null ? StandInServer.fail("受理编号与通行证号码不符")
					: StandInServer.ok(new JSONArray().put(new JSONObject().put("zt", application.get("zt"))));
		} else if ("CRJWXZF001".equals(code)) {
			return "{\"flag\":\"0\",\"flagmsg\":\"\",\"result\":" + new JSONArray().put(store.data.getJSONObject("wxpay")) + "}";
		} else if ("CRJWXZFTZ".equals(code)) {
			//支付方的到账通知：订单记为已缴费
			JSONObject application = store.find("crjApplications", "CLBH", p.get("orderid"));
			if (application == null) {
				return StandInServer.fail("未找到该订单");
			}
			application.put("paid", "1").put("zt", "已受理，已缴费");
			return StandInServer.ok("");
		} else if ("CRJWXZF002".equals(code)) {
			//CRJWXZF001、002 的成功标志为 "0"，失败为 "-1"
			JSONObject application = store.find("crjApplications", "CLBH", p.get("orderid"));
			if (application == null || !application.has("paid")) {
				return StandInServer.fail(application == null ? "未找到该订单" : "未支付", "-1");
			}
			return "{\"flag\":\"0\",\"flagmsg\":\"\",\"result\":" + new JSONObject().put("feetype", "签注费")
					.put("time_end", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())).put("total_fee", application.get("fee")) + "}";
		} else if ("CRJYY001".equals(code)) {
			JSONArray out = new JSONArray();
			JSONArray dates = NsyyArea.dates(3);
			JSONArray offices = store.list("crjOffices");
			for (int i = 0; i < dates.length(); i++) {
				for (int j = 0; j < offices.length(); j++) {
					String slot = dates.getJSONObject(i).getString("yyrq") + " 09:00:00-11:30:00";
					if (store.filter("crjBookings", "WSYYRQ", slot, "SLDW", offices.getString(j)).length() < 2) {
						out.put(new JSONObject().put("WSYYRQ", slot).put("SLDW", offices.getString(j)));
					}
				}
			}
			return StandInServer.ok(out);
		} else if ("CRJYY002".equals(code)) {
			if (store.filter("crjBookings", "WSYYRQ", p.get("WSYYRQ"), "SLDW", p.get("SLDW")).length() >= 2) {
				return StandInServer.fail("该时段已约满");
			}
			JSONObject booking = new JSONObject(p);
			booking.remove("MethodCode");
			booking.put("YYYWBH", store.serial("YW")).put("BOOKINGCODE", store.digits(8));
			store.list("crjBookings").put(booking);
			return StandInServer.ok(new JSONArray().put(new JSONObject().put("YYYWBH", booking.get("YYYWBH"))
					.put("BOOKINGCODE", booking.get("BOOKINGCODE")).put("WSYYRQ", booking.get("WSYYRQ")).put("SLDW", booking.get("SLDW"))));
		} else if ("CRJYY003".equals(code)) {
			JSONObject booking = store.find("crjBookings", "BOOKINGCODE", p.get("BOOKINGCODE"), "SFZH", p.get("SFZH"));
			return booking == null ? StandInServer.fail("预约号与身份证号码不符") : StandInServer.ok(booking);
		}
		return null;
	}
}
