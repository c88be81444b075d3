/*
 * Stand-in for the remote service: vehicle-transfer booking (CLZYDJ codes).
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClzyyyArea implements StandInServer.Area {
	private final Booking booking = new Booking("clzyyyOffices", "clzyyySlots", "clzyyyBookings", "ZY");

	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("CLZYDJ002".equals(code)) {
			JSONArray out = new JSONArray();
			JSONArray all = store.list("clzyyyOffices");
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				out.put(new JSONObject().put("fsmc", o.get("NAME")).put("fsdz", o.get("ADDRESS")).put("clcd", o.get("clcd"))
						.put("fslxdh", o.get("fslxdh")).put("xzq", o.get("xzq")));
			}
			return StandInServer.ok(out);
		} else if ("CLZYDJ005".equals(code)) {
			JSONObject v = store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			if (v == null || !v.getString("fdjh").endsWith(p.get("fdjh"))) {
				return StandInServer.fail("车辆信息不符，请核对号牌号码和发动机号");
			}
			return StandInServer.ok(new JSONObject().put("yczsjhm", v.get("sjhm")).put("jdcsyr", v.get("owner"))
					.put("yczsfzmhm", v.get("sfzmhm")).put("yczsfzmmc", v.get("sfzmmc")).put("zsdz", v.get("zsdz")));
		} else if ("CLZYDJ006".equals(code)) {
			JSONObject q = store.find("quotas", "ZBH", p.get("zbbh"), "SFZMHM", p.get("xczsfzmhm"));
			if (q == null) {
				return StandInServer.fail("指标编号与新车主证件号码不符");
			}
			return StandInServer.ok(q, "指标有效");
		} else if ("CLZYDJ001".equals(code)) {
			return StandInServer.ok(booking.dates(store, null));
		} else if ("CLZYDJ003".equals(code)) {
			JSONArray out = new JSONArray();
			JSONArray all = store.filter("clzyyyOffices", "clcd", p.get("clcd"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				out.put(new JSONObject().put("OFFICE_ID", o.get("OFFICE_ID")).put("NAME", o.get("NAME")).put("ADDRESS", o.get("ADDRESS"))
						.put("SYKYZS", String.valueOf(booking.left(store, o.getString("OFFICE_ID"), p.get("yyrq")))));
			}
			return StandInServer.ok(out);
		} else if ("CLZYDJ004".equals(code)) {
			return StandInServer.ok(booking.slots(store, p.get("fsbh"), p.get("yyrq")));
		} else if ("CLZYDJ008".equals(code)) {
			JSONObject b = new JSONObject(p);
			b.remove("MethodCode");
			return booking.book(store, b, p.get("fsbh"), p.get("yyrq"), p.get("sjdxh"), p.get("xczsjhm"));
		} else if ("CLZYDJ007".equals(code) || "CLZYDJ009".equals(code)) {
			return booking.query(store, p.get("yylsh"), p.get("yymm"), "CLZYDJ009".equals(code));
		} else if ("CLZYDJ010".equals(code)) {
			//0151、0152、0154 须核对中小客车指标号
			if (java.util.Arrays.asList("0151", "0152", "0154").contains(p.get("ywlx"))) {
				return booking.resend(store, "ywlx", p.get("ywlx"), "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "sjhm", p.get("sjhm"), "zbbh", p.get("zbhm"));
			}
			return booking.resend(store, "ywlx", p.get("ywlx"), "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "sjhm", p.get("sjhm"));
		} else if ("CLZYDJ011".equals(code)) {
			//收不到短信：以车主证件、发动机号和识别代号核对后，发到新填的手机号
			JSONObject v = store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			if (v == null || !v.getString("sfzmhm").endsWith(p.get("idno")) || !v.getString("fdjh").endsWith(p.get("fdjh"))
					|| !v.getString("clsbdh").endsWith(p.get("clsbdm"))) {
				return StandInServer.fail("车辆或证件信息不符");
			}
			JSONArray found = store.filter("clzyyyBookings", "ywlx", p.get("ywlx"), "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "status", "0");
			if (found.length() == 0) {
				return StandInServer.fail("未找到预约信息");
			}
			for (int i = 0; i < found.length(); i++) {
				found.getJSONObject(i).put("sjhm", p.get("sjhm"));
				booking.sms(found.getJSONObject(i));
			}
			return StandInServer.ok(new JSONObject().put("count", found.length()));
		}
		return null;
	}
}
