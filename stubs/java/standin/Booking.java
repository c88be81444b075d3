/*
 * Stand-in for the remote service: what the vehicle-transfer and violation bookings share. Offices with
 * time slots of a fixed capacity per day, bookings with serial number and password sent by SMS, look-up
 * and cancel by serial number and password. Part of the stand-in server (StandInServer).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Booking {
	private final String offices, slots, bookings, prefix;

	/** The stored lists of offices and slots, where bookings go, and the serial numbers' prefix. */
	public Booking(String offices, String slots, String bookings, String prefix) {
		this.offices = offices;
		this.slots = slots;
		this.bookings = bookings;
		this.prefix = prefix;
	}

	/** Places left in a slot of an office on a date. */
	public int left(Store store, String office, String date, JSONObject slot) throws Exception {
		return slot.getInt("capacity") - store.filter(bookings, "office", office, "yyrq", date,
				"xh", slot.getString("XH"), "status", "0").length();
	}

	/** Places left in all slots of an office on a date. */
	public int left(Store store, String office, String date) throws Exception {
		int left = 0;
		JSONArray all = store.list(slots);
		for (int i = 0; i < all.length(); i++) {
			left += left(store, office, date, all.getJSONObject(i));
		}
		return left;
	}

	/** The next five days: [{date, zt}], zt "1" while the office has places left that day. */
	public JSONArray dates(Store store, String office) throws Exception {
		JSONArray dates = NsyyArea.dates(5);
		JSONArray out = new JSONArray();
		for (int i = 0; i < dates.length(); i++) {
			String date = dates.getJSONObject(i).getString("yyrq");
			boolean free = false;
			JSONArray all = store.list(offices);
			for (int j = 0; j < all.length(); j++) {
				String id = all.getJSONObject(j).getString("OFFICE_ID");
				free |= (office == null || office.equals(id)) && left(store, id, date) > 0;
			}
			out.put(new JSONObject().put("date", date).put("zt", free ? "1" : "0"));
		}
		return out;
	}

	/** The slots of an office on a date that have places left: [{SJD, XH}]. */
	public JSONArray slots(Store store, String office, String date) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = store.list(slots);
		for (int i = 0; i < all.length(); i++) {
			JSONObject slot = all.getJSONObject(i);
			if (left(store, office, date, slot) > 0) {
				out.put(new JSONObject().put("SJD", slot.getString("SJD")).put("XH", slot.getInt("XH")));
			}
		}
		return out;
	}

	/** Stores a booking in a slot with places left and sends its serial number and password to the phone. */
	public String book(Store store, JSONObject b, String office, String date, String xh, String phone) throws Exception {
		JSONObject o = store.find(offices, "OFFICE_ID", String.valueOf(office));
		JSONObject slot = store.find(slots, "XH", String.valueOf(xh));
		if (o == null || slot == null) {
			return StandInServer.fail("预约分所或时间段不存在");
		}
		if (left(store, office, date, slot) <= 0) {
			return StandInServer.fail("该时间段已约满，请重新选择");
		}
		b.put("yylsh", store.serial(prefix)).put("yymm", store.digits(6)).put("status", "0").put("office", office)
				.put("yyrq", date).put("xh", xh).put("sjd", slot.getString("SJD")).put("sjhm", phone);
		store.list(bookings).put(b);
		sms(b);
		return StandInServer.ok(new JSONObject().put("yylsh", b.getString("yylsh")));
	}

	public void sms(JSONObject b) throws Exception {
		StandInServer.sms(b.getString("sjhm"), "您的预约流水号" + b.getString("yylsh") + "，密码" + b.getString("yymm"));
	}

	/** Look-up (cancel false) or cancel of a booking by serial number and password. */
	public String query(Store store, String yylsh, String yymm, boolean cancel) throws Exception {
		JSONObject b = store.find(bookings, "yylsh", String.valueOf(yylsh), "yymm", String.valueOf(yymm));
		if (b == null) {
			return StandInServer.fail("流水号或密码错误");
		}
		if (cancel) {
			if (!"0".equals(b.getString("status"))) {
				return StandInServer.fail("该预约已取消");
			}
			b.put("status", "2");
			return StandInServer.ok("");
		}
		JSONObject o = store.find(offices, "OFFICE_ID", b.getString("office"));
		return StandInServer.ok(new JSONObject().put("appointment_no", b.get("yylsh")).put("biztype", b.get("ywlx"))
				.put("plate", b.optString("hphm")).put("appointment_date", b.get("yyrq")).put("service_name", b.get("sjd"))
				.put("name", o.get("NAME")).put("address", o.get("ADDRESS")).put("status", b.get("status")));
	}

	/** Sends again the serial number and password of the live bookings matching the pairs. */
	public String resend(Store store, String... pairs) throws Exception {
		String[] live = new String[pairs.length + 2];
		System.arraycopy(pairs, 0, live, 0, pairs.length);
		live[pairs.length] = "status";
		live[pairs.length + 1] = "0";
		JSONArray found = store.filter(bookings, live);
		if (found.length() == 0) {
			return StandInServer.fail("未找到预约信息");
		}
		for (int i = 0; i < found.length(); i++) {
			sms(found.getJSONObject(i));
		}
		return StandInServer.ok(new JSONObject().put("count", found.length()));
	}
}
