/*
 * Stand-in for the remote service: the traffic account (bound licence 351, bound vehicles 350, business
 * progress 306, fine payments 353, violations 305, bound bank card 332, messages ZNXX) and the business
 * forms it submits (binding a vehicle or a licence, the vehicle businesses).
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		JSONObject user = store.find("users", "userid", String.valueOf(p.get("userid")));
		if ("305".equals(code)) {
			JSONArray found = store.filter("violations", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			return found.length() == 0 ? StandInServer.fail("没有违法记录") : StandInServer.ok(found);
		} else if ("ZNXX001".equals(code) || "ZNXX002".equals(code)) {
			JSONArray mine = store.filter("messages", "userid", String.valueOf(p.get("userid")));
			JSONArray out = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject m = mine.getJSONObject(i);
				String read = "ZNXX002".equals(code) ? "0" : p.get("read");
				if (read.length() == 0 || read.equals(m.getString("read"))) {
					out.put(m);
				}
			}
			return "ZNXX001".equals(code) ? StandInServer.ok(out) : StandInServer.ok(new JSONObject().put("unreadmsgcount", out.length()));
		} else if ("ZNXX003".equals(code) || "ZNXX004".equals(code)) {
			JSONArray all = store.list("messages");
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				if (m.getString("msg_id").equals(p.get("msg_id")) && m.getString("userid").equals(p.get("userid"))) {
					if ("ZNXX003".equals(code)) {
						m.put("read", "1");
					} else {
						all.remove(i);
					}
					return StandInServer.ok("");
				}
			}
			return StandInServer.fail("消息不存在");
		}
		if (!code.matches("35[01]|353|306|32[0-3]|33[123]|WJZFB001|BDJDC|BDJSZ|YWBL")) {
			return null;
		}
		if (user == null) {
			return StandInServer.fail("请先登录");
		}
		if ("351".equals(code)) {
			JSONObject licence = store.find("licences", "JSZH", user.optString("licence"));
			return licence == null ? StandInServer.fail("未绑定驾驶证") : StandInServer.ok(new JSONArray().put(licence));
		} else if ("350".equals(code)) {
			JSONArray out = new JSONArray();
			JSONArray plates = user.getJSONArray("vehicles");
			for (int i = 0; i < plates.length(); i++) {
				JSONObject v = store.find("vehicles", "hphm", plates.getString(i));
				out.put(new JSONObject().put("HPHM", v.get("hphm")).put("HPZL", v.get("hpzl")).put("CLLXMC", v.get("cllxmc"))
						.put("ZT", v.get("zt")).put("ZTMC", v.get("ztmc")).put("YXQZ", v.get("yxqz")).put("QZBFQZ", v.get("qzbfqz")));
			}
			return StandInServer.ok(out);
		} else if ("306".equals(code)) {
			return StandInServer.ok(store.filter("processes", "userid", user.getString("userid")));
		} else if ("353".equals(code)) {
			return StandInServer.ok(store.filter("payments", "userid", user.getString("userid")));
		} else if ("320".equals(code)) {
			return StandInServer.ok(store.filter("addresses", "userid", user.getString("userid")));
		} else if (code.startsWith("32")) {
			JSONObject address = store.find("addresses", "userid", user.getString("userid"), "LOCATIONID", p.get("locationid"));
			if (address == null) {
				return StandInServer.fail("地址不存在");
			}
			if ("321".equals(code)) {
				JSONArray mine = store.filter("addresses", "userid", user.getString("userid"));
				for (int i = 0; i < mine.length(); i++) {
					mine.getJSONObject(i).put("DEFAULTFLAG", "0");
				}
				address.put("DEFAULTFLAG", "1");
			} else if ("322".equals(code)) {
				address.put("ADDRESS", p.get("address")).put("ZIP", p.get("zip"));
			} else {
				address.put("userid", "");
			}
			return StandInServer.ok(new JSONArray());
		} else if ("332".equals(code)) {
			return user.has("card") ? StandInServer.ok(new JSONArray().put(user.get("card"))) : StandInServer.fail("无绑定银行卡");
		} else if ("331".equals(code)) {
			user.put("card", new JSONObject().put("BANKNAME", p.get("BANKNAME")).put("BANKACCOUNT", p.get("BANKACCOUNT")));
			return StandInServer.ok(new JSONArray());
		} else if ("333".equals(code)) {
			if (!user.has("card")) {
				return StandInServer.fail("无绑定银行卡");
			}
			store.list("payments").put(new JSONObject().put("userid", user.get("userid")).put("DECISIONNUM", p.get("jdsbh")).put("BANKPAYRESULT", "1"));
			return StandInServer.ok(new JSONArray(), "扣款申请已提交");
		} else if ("WJZFB001".equals(code)) {
			//支付页地址模板：XH 为违法序号，FEE 为罚款金额；成功标志为 "0"
			return "{\"flag\":\"0\",\"flagmsg\":\"\",\"result\":" + JSONObject.quote("http://" + System.getProperty("wjt.server", "127.0.0.1:18080") + "/pay/order?xh=XH&fee=FEE") + "}";
		} else if ("BDJDC".equals(code)) {
			JSONObject v = store.find("vehicles", "hphm", p.get("hphm"), "hpzl", p.get("hpzl"));
			if (v == null || !v.getString("fdjh").endsWith(p.get("fdjh")) || p.get("fdjh").length() == 0) {
				return StandInServer.fail("车辆信息不符，请核对");
			}
			user.getJSONArray("vehicles").put(p.get("hphm"));
			return StandInServer.ok(new JSONArray().put(new JSONObject().put("hphm", p.get("hphm"))));
		} else if ("BDJSZ".equals(code)) {
			JSONObject licence = store.find("licences", "JSZH", p.get("jszh"), "DABH", p.get("dabh"));
			if (licence == null) {
				return StandInServer.fail("驾驶证号或档案编号不符");
			}
			user.put("licence", p.get("jszh"));
			return StandInServer.ok(new JSONArray().put(new JSONObject().put("jszh", p.get("jszh"))));
		}
		//车辆业务：受理后进入办理进度
		JSONObject process = new JSONObject(p);
		process.remove("MethodCode");
		process.put("applyno", store.serial("YW")).put("statusInfo", "已受理");
		store.list("processes").put(process);
		return StandInServer.ok(new JSONArray().put(new JSONObject().put("applyno", process.get("applyno"))));
	}
}
