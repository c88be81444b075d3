/*
 * Stand-in for the remote service: the police calls (police rooms near a point ROOM, alarms ALARMQUERY,
 * police login PLOGIN, the police notebook NOTESAVE and NOTELIST).
 * Part of the stand-in server (StandInServer).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoliceArea implements StandInServer.Area {
	public Object handle(String code, Map<String, String> p, Store store) throws Exception {
		if ("ROOM".equals(code)) {
			//按与 (lx, ly) 的距离由近到远，取前 size 个
			final double x = Double.parseDouble(p.get("lx")), y = Double.parseDouble(p.get("ly"));
			List<JSONObject> rooms = new ArrayList<JSONObject>();
			JSONArray all = store.list("rooms");
			for (int i = 0; i < all.length(); i++) {
				JSONObject room = new JSONObject(all.getJSONObject(i).toString());
				double dx = (room.getDouble("FLASTX") - x) * 102, dy = (room.getDouble("FLASTY") - y) * 111;
				room.put("FDISTANCE", String.format("%.1f", Math.sqrt(dx * dx + dy * dy)));
				rooms.add(room);
			}
			Collections.sort(rooms, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(Double.parseDouble(a.optString("FDISTANCE")), Double.parseDouble(b.optString("FDISTANCE")));
				}
			});
			return StandInServer.ok(new JSONArray(rooms.subList(0, Math.min(rooms.size(), Integer.parseInt(p.get("size"))))));
		} else if ("ALARMQUERY".equals(code)) {
			return StandInServer.ok(page(store.filter("alarms", "FPOLICECODE", p.get("policeCode")), p));
		} else if ("PLOGIN".equals(code)) {
			JSONObject police = store.find("police", "code", p.get("policeCode"), "pwd", p.get("policePwd"));
			return police == null ? StandInServer.fail("警号或密码错误") : StandInServer.ok(new JSONObject().put("noteType", police.get("noteType")));
		} else if ("NOTESAVE".equals(code)) {
			JSONObject police = store.find("police", "code", p.get("policeCode"));
			if (police == null) {
				return StandInServer.fail("警号不存在");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JSONObject note = new JSONObject().put("FID", store.serial("NOTE")).put("FPOLICENAME", police.get("name")).put("FNOTETITLE", p.get("title"))
					.put("FPOLICECODE", p.get("policeCode")).put("FTYPECODE", police.get("noteType")).put("FNOTEIMG", "").put("FNOTEVOICE", "")
					.put("FNOTEMSG", p.get("msg")).put("FNOTEDATE", now).put("FLASTX", "").put("FLASTY", "").put("FADDR", "").put("FDESC", "")
					.put("FLASTTIME", now).put("FSTATUS", "1");
			store.list("notes").put(note);
			return StandInServer.ok("", "保存成功");
		} else if ("NOTELIST".equals(code)) {
			return StandInServer.ok(page(store.filter("notes", "FPOLICECODE", p.get("policeCode")), p));
		}
		return null;
	}

	/** The page of the items that the rows page and pagesize give, counted from 1. */
	private static JSONArray page(JSONArray items, Map<String, String> p) throws Exception {
		int size = Integer.parseInt(p.get("pagesize")), from = (Integer.parseInt(p.get("page")) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < items.length() && i < from + size; i++) {
			out.put(items.get(i));
		}
		return out;
	}
}
