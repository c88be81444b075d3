/*
 * Stand-in for the remote service the app talks to (it cannot be had here): a Hessian endpoint at
 * /remoting/itf answering InterfaceWJT.request(rows) from an in-memory store seeded by stubs/data.json,
 * and the web pages the app opens, served from stubs/pages. SMS are not sent: each one is printed and
 * kept in the outbox. Address and port come from the system property wjt.server (host:port).
 */
package standin;

import com.caucho.hessian.server.HessianSkeleton;
import com.renneria.wojingtong.hessian.InterfaceWJT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StandInServer implements InterfaceWJT {
	public static final File HOME = new File(System.getProperty("wjt.stubs", "stubs"));
	/** Each SMS sent: {phone, text}. */
	public static final List<String[]> outbox = Collections.synchronizedList(new ArrayList<String[]>());
	/** Page-visit statistics: page code to count. */
	public static final Map<String, Integer> pageHits = Collections.synchronizedMap(new HashMap<String, Integer>());
	public static Store store;
	/** Set by a test: the service is failing and answers every call with an error page, not JSON. */
	public static volatile boolean down;
	private static HttpServer server;

	private final List<Area> areas = new ArrayList<Area>();

	public StandInServer() {
		areas.add(new CommonArea());
		areas.add(new NsyyArea());
		areas.add(new ClzyyyArea());
		areas.add(new JtwfyyArea());
		areas.add(new TrafficArea());
		areas.add(new NewCarArea());
		areas.add(new ChurujingArea());
		areas.add(new HuzhengArea());
		areas.add(new PoliceArea());
	}

	/** Starts the server once per JVM on the port of wjt.server; later calls do nothing. */
	public static synchronized void ensureStarted() throws IOException {
		if (server != null) {
			return;
		}
		String address = System.getProperty("wjt.server", "127.0.0.1:18080");
		int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		reset();
		final StandInServer service = new StandInServer();
		final HessianSkeleton skeleton = new HessianSkeleton(service, InterfaceWJT.class);
		final HessianSkeleton failing = new HessianSkeleton((InterfaceWJT) rows -> "<html>503 Service Unavailable</html>", InterfaceWJT.class);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/remoting/itf", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					(down ? failing : skeleton).invoke(ex.getRequestBody(), out);
				} catch (Exception e) {
					throw new IOException(e);
				}
				send(ex, 200, "application/x-hessian", out.toByteArray());
			}
		});
		server.createContext("/pay/", new PayService());
		//支付方的到账通知：/pay/notify?orderid=，交给出入境的订单
		server.createContext("/pay/notify", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String orderid = URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceFirst("^orderid=", ""), "UTF-8");
				String reply = service.request(new Object[][] { { "MethodCode", "CRJWXZFTZ" }, { "orderid", orderid } });
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File page = new File(new File(HOME, "pages"), ex.getRequestURI().getPath());
				if (page.isFile() && page.getCanonicalPath().startsWith(new File(HOME, "pages").getCanonicalPath())) {
					send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + port);
	}

	/** Seeds the store again from stubs/data.json and empties the outbox. */
	public static synchronized void reset() throws IOException {
		store = new Store(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), StandardCharsets.UTF_8));
		outbox.clear();
		pageHits.clear();
		down = false;
		PayService.orders.clear();
		PayService.paid = false;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Records an SMS instead of sending it. */
	public static void sms(String phone, String text) {
		System.out.println("SMS to " + phone + ": " + text);
		outbox.add(new String[] { phone, text });
	}

	/** The last SMS text sent to phone, or null. */
	public static String lastSms(String phone) {
		synchronized (outbox) {
			for (int i = outbox.size() - 1; i >= 0; i--) {
				if (outbox.get(i)[0].equals(phone)) {
					return outbox.get(i)[1];
				}
			}
		}
		return null;
	}

	/** A field of the first stored item whose key has the value, or null (for tests: no org.json type crosses the sandbox). */
	public static String field(String list, String key, String value, String name) throws Exception {
		JSONObject o = store.find(list, key, value);
		return o == null ? null : o.optString(name);
	}

	public String request(Object[][] rows) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Object[] row : rows) {
			p.put(String.valueOf(row[0]), row[1] == null ? "" : String.valueOf(row[1]));
		}
		String code = p.get("MethodCode");
		synchronized (StandInServer.class) {
			try {
				for (Area area : areas) {
					Object reply = area.handle(code, p, store);
					if (reply != null) {
						return reply.toString();
					}
				}
				return fail("未知的接口" + code);
			} catch (Exception e) {
				e.printStackTrace();
				return fail("服务器错误");
			}
		}
	}

	public static String ok(Object result) {
		return ok(result, "成功");
	}

	public static String ok(Object result, String msg) {
		return "{\"flag\":\"1\",\"flagmsg\":" + JSONObject.quote(msg) + ",\"result\":"
				+ (result instanceof String ? JSONObject.quote((String) result) : String.valueOf(result)) + "}";
	}

	public static String fail(String msg) {
		return fail(msg, "0");
	}

	public static String fail(String msg, String flag) {
		return "{\"flag\":" + JSONObject.quote(flag) + ",\"flagmsg\":" + JSONObject.quote(msg) + "}";
	}

	/** One area of the service: answers its MethodCodes, null for the others. */
	public interface Area {
		Object handle(String code, Map<String, String> p, Store store) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
	}
}
