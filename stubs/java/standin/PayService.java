/*
 * Stand-in for the online pay service (billing, not rebuilt): takes the order the app posts as JSON and
 * answers with the order and its state, always unpaid unless a test's own call sets paid.
 * Part of the stand-in server (StandInServer).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayService implements HttpHandler {
	/** The orders posted, as JSON text. */
	public static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
	/** Only a test sets this; the service answers unpaid otherwise. */
	public static volatile boolean paid;

	public void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String order = new String(body.toByteArray(), StandardCharsets.UTF_8);
		orders.add(order);
		String query = ex.getRequestURI().getQuery();
		String fee = query.replaceAll(".*fee=([^&]*).*", "$1");
		String reply = "{\"orderid\":\"PAY" + (1000 + orders.size()) + "\",\"fee\":" + JSONObject.quote(fee) + ",\"status\":\""
				+ (paid ? "PAID" : "UNPAID") + "\"}";
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
