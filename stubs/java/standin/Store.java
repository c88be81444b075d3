/*
 * Stand-in for the remote service's data: the seed of stubs/data.json, changed as the app books,
 * binds and cancels. Part of the stand-in server (StandInServer).
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	public final JSONObject data;
	/** SMS codes sent, by phone. */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int serial = 1000;

	public Store(String json) {
		try {
			data = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("stubs/data.json: " + e.getMessage());
		}
	}

	/** The named list of the seed, made empty when absent. */
	public JSONArray list(String name) throws JSONException {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The first item of the list whose fields equal the given pairs, or null. */
	public JSONObject find(String name, String... pairs) throws JSONException {
		JSONArray found = filter(name, pairs);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	/** All items of the list whose fields equal the given pairs. */
	public JSONArray filter(String name, String... pairs) throws JSONException {
		JSONArray found = new JSONArray();
		JSONArray list = list(name);
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			boolean all = true;
			for (int j = 0; j < pairs.length; j += 2) {
				all &= pairs[j + 1].equals(o.optString(pairs[j]));
			}
			if (all) {
				found.put(o);
			}
		}
		return found;
	}

	/** A new serial number with the given prefix. */
	public String serial(String prefix) {
		return prefix + (++serial);
	}

	/** A random number of the given count of digits, such as an SMS code or a password. */
	public String digits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
