/*
 * Stand-in for the remote service: new-car registration (vehicle check CHECKCAR, application XCDJ001)
 * and the case-status query (AJCX001). Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCarArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("CHECKCAR".equals(code)) {
			JSONObject car = store.find("newcars", "zbbh", p.get("zbbh"), "sfzmhm", p.get("sfzmhm"), "fdjh", p.get("fdjh"));
			return car == null ? StandInServer.fail("指标号、证件号码与发动机号不符") : StandInServer.ok(car);
		} else if ("XCDJ001".equals(code)) {
			JSONObject application = new JSONObject(p);
			application.remove("MethodCode");
			application.put("sqbh", store.serial("XC"));
			store.list("newcarApplications").put(application);
			return StandInServer.ok(new JSONArray().put(new JSONObject().put("sqbh", application.get("sqbh"))));
		} else if ("AJCX001".equals(code)) {
			JSONObject c = store.find("cases", "pjhzh", p.get("pjhzh"), "pjrxm", p.get("pjrxm"));
			return c == null ? StandInServer.fail("未找到该回执号的案件") : StandInServer.ok(c);
		}
		return null;
	}
}
