/*
 * Stand-in for the remote service: household registration (the guide's types, decision tree, materials
 * and pick-one rules, for the household HZZNZY and exit-entry CRJHZ variants; reservations and their
 * cancel; the online application HZWJZF). Part of the stand-in server (StandInServer).
 */
package standin;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuzhengArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		String kind = code.startsWith("HZZNZY") ? "HZ" : "CRJ";
		String step = code.replaceAll("^(HZZNZY|CRJHZ)", "");
		if ("HZZNZY005".equals(code)) {
			return "{\"flag\":\"0\",\"flagmsg\":\"\",\"result\":" + new JSONArray().put(store.data.getJSONObject("guideWords")) + "}";
		} else if (code.startsWith("HZZNZY") || code.startsWith("CRJHZ")) {
			if ("001".equals(step)) {
				return data(store.filter("guideTypes", "kind", kind));
			} else if ("002".equals(step)) {
				String id = "HZ".equals(kind) ? p.get("bisTypeId") : p.get("processId");
				JSONArray nodes = store.filter("guideNodes", "processId", id);
				return nodes.length() == 0 ? "{\"code\":\"0\",\"desc\":\"该业务暂无指引\"}" : data(nodes);
			} else if ("003".equals(step)) {
				return data(store.filter("guideMaterials", "nodeId", p.get("nodeId")));
			} else if ("004".equals(step)) {
				return data(store.filter("guideRules", "nodeId", p.get("nodeId")));
			}
		} else if ("HZYY001".equals(code)) {
			JSONArray found = store.filter("reservations", "idCard", p.get("idCard"));
			return found.length() == 0 ? StandInServer.fail("没有预约记录") : StandInServer.ok(found);
		} else if ("408".equals(code)) {
			JSONObject r = store.find("reservations", "name", p.get("name"), "idCard", p.get("idCard"), "mobile", p.get("mobile"), "status", "0");
			if (r == null) {
				return StandInServer.fail("没有可取消的预约");
			}
			r.put("status", "4");
			return StandInServer.ok("");
		} else if ("HZWJZF".equals(code)) {
			//申办页面地址，成功标志为 "0"
			String url = "http://" + System.getProperty("wjt.pages", "127.0.0.1:18080") + "/upload/hzwjzf.html?name="
					+ URLEncoder.encode(p.get("name"), "UTF-8") + "&idno=" + p.get("idno");
			return "{\"flag\":\"0\",\"flagmsg\":\"\",\"result\":" + JSONObject.quote(url) + "}";
		}
		return null;
	}

	private static String data(JSONArray items) {
		return "{\"code\":\"1\",\"desc\":\"\",\"data\":" + items + "}";
	}
}
