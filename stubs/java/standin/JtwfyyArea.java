/*
 * Stand-in for the remote service: booking the handling of traffic violations (JTWFYY codes), off-site
 * violations by vehicle and on-site records by voucher or licence.
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JtwfyyArea implements StandInServer.Area {
	private final Booking booking = new Booking("brigades", "jtwfyySlots", "jtwfyyBookings", "WF");

	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("JTWFYY005".equals(code)) {
			JSONObject v = store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			if (v == null || !v.getString("fdjh").endsWith(p.get("fdjh")) || !v.getString("clsbdh").endsWith(p.get("clsbdm"))) {
				return StandInServer.fail("车辆信息不符，请核对");
			}
			JSONArray open = store.filter("violations", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "clbj", "0");
			if (open.length() == 0) {
				return StandInServer.fail("该车辆没有未处理的非现场违法记录");
			}
			for (int i = 0; i < open.length(); i++) {
				if (!"1".equals(open.getJSONObject(i).optString("kyy"))) {
					return StandInServer.fail("该车辆有不能预约处理的违法记录，请到窗口办理");
				}
			}
			JSONObject brigade = store.find("brigades", "OFFICE_ID", open.getJSONObject(0).getString("brigadeNo"));
			return StandInServer.ok(new JSONObject().put("brigadeNo", brigade.get("OFFICE_ID")).put("brigadeName", brigade.get("NAME")), "");
		} else if ("JTWFYY007".equals(code)) {
			JSONArray found = "0".equals(p.get("cmctype")) ? store.filter("onsite", "pzbh", p.get("qzcspzbh"))
					: store.filter("onsite", "driver", p.get("driver"), "dabh", p.get("dabh"));
			JSONArray out = new JSONArray();
			for (int i = 0; i < found.length(); i++) {
				JSONObject r = found.getJSONObject(i);
				out.put(new JSONObject().put("wfsj", r.get("wfsj")).put("wfdz", r.get("wfdz")).put("pzbh", r.get("pzbh"))
						.put("fxjgmc", r.get("fxjgmc")).put("cjbj", r.get("cjbj")));
			}
			return found.length() == 0 ? StandInServer.fail("未找到现场违法记录") : StandInServer.ok(out, "");
		} else if ("JTWFYY006".equals(code)) {
			JSONObject r = store.find("onsite", "pzbh", p.get("qzcspzbh"));
			if (r == null || !"0".equals(r.getString("cjbj"))) {
				return StandInServer.fail("该记录已处理，无需预约");
			}
			return StandInServer.ok(new JSONObject().put("tsyy", r.get("tsyy")).put("brigadeNo", r.get("brigadeNo")));
		} else if ("JTWFYY001".equals(code)) {
			return StandInServer.ok(booking.dates(store, null));
		} else if ("JTWFYY003".equals(code)) {
			JSONArray out = new JSONArray();
			JSONArray all = store.list("brigades");
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				if (p.get("brigadeNo").length() > 0 && !p.get("brigadeNo").equals(o.getString("OFFICE_ID"))) {
					continue;
				}
				out.put(new JSONObject().put("BRIGADE_NO", o.get("OFFICE_ID")).put("NAME", o.get("NAME")).put("ADDRESS", o.get("ADDRESS"))
						.put("SYKYZS", String.valueOf(booking.left(store, o.getString("OFFICE_ID"), p.get("yyrq")))));
			}
			return StandInServer.ok(out);
		} else if ("JTWFYY004".equals(code)) {
			return StandInServer.ok(booking.slots(store, p.get("brigadeNo"), p.get("yyrq")));
		} else if ("JTWFYY009".equals(code)) {
			JSONObject b = new JSONObject(p);
			b.remove("MethodCode");
			return booking.book(store, b, p.get("brigadeNo"), p.get("yyrq"), p.get("sjdxh"), p.get("sjhm"));
		} else if ("JTWFYY008".equals(code) || "JTWFYY010".equals(code)) {
			return booking.query(store, p.get("yylsh"), p.get("yymm"), "JTWFYY010".equals(code));
		} else if ("JTWFYY011".equals(code)) {
			if ("02".equals(p.get("ywlx"))) {
				return booking.resend(store, "ywlx", "02", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"), "sjhm", p.get("sjhm"));
			} else if ("0".equals(p.get("cmctype"))) {
				return booking.resend(store, "ywlx", "01", "qzcspzbh", p.get("qzcspzbh"), "sjhm", p.get("sjhm"));
			}
			return booking.resend(store, "ywlx", "01", "driver", p.get("driver"), "dabh", p.get("dabh"), "sjhm", p.get("sjhm"));
		}
		return null;
	}
}
