/*
 * Stand-in for the remote service: the calls every area shares (page statistics, sign-in, SMS codes).
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("PAGE".equals(code)) {
			Integer n = StandInServer.pageHits.get(p.get("page"));
			StandInServer.pageHits.put(p.get("page"), n == null ? 1 : n + 1);
			return StandInServer.ok("");
		} else if ("LOGIN".equals(code)) {
			JSONObject user = store.find("users", "username", p.get("username"));
			if (user == null || !user.getString("password").equals(p.get("password"))) {
				return StandInServer.fail("用户名或密码错误");
			}
			JSONObject result = new JSONObject(user.toString());
			result.remove("password");
			return StandInServer.ok(new JSONArray().put(result));
		} else if ("GETCODE".equals(code)) {
			String yzm = store.digits(6);
			store.codes.put(p.get("sjhm"), yzm);
			StandInServer.sms(p.get("sjhm"), "您的验证码为" + yzm);
			return StandInServer.ok("", "验证码已发送");
		} else if ("V5_VEH_CHECK".equals(code)) {
			return check(store, p.get("fphoneNumber"), p.get("fvcode"));
		} else if ("VERIFYCODE".equals(code)) {
			return check(store, p.get("sjhm"), p.get("yzm"));
		}
		return null;
	}

	/** An SMS code is good once, for the phone it was sent to. */
	private String check(Store store, String phone, String yzm) {
		if (yzm == null || !yzm.equals(store.codes.get(phone))) {
			return StandInServer.fail("验证码错误");
		}
		store.codes.remove(phone);
		return StandInServer.ok("");
	}
}
