/*
 * Stand-in for the SDK's own server (sign-in and billing): a small HTTP server on 127.0.0.1 with
 * the SDK's login check, order creation and UC pay query. It takes form POSTs and answers JSON
 * {"ret":…, "info":{…}}, ret 1 for success; it keeps its users and orders in memory and logs each
 * request (tag "SdkServer").
 */
package sdkserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
	private static final String TAG = "SdkServer";
	private static final String PAY_KEY = "gr-sdk-stand-in-key";
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger ids = new AtomicInteger(10000);
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	/**
	 * Serves on 127.0.0.1 at each port; the domain and the backup domain share one state.
	 */
	public SdkServer start(int... ports) throws IOException {
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.start();
			servers.add(server);
		}
		return this;
	}

	public void stop() {
		for (HttpServer server : servers)
			server.stop(0);
		servers.clear();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject answer;
		try {
			if (path.equals("/user/sdk/login.php"))
				answer = login(form);
			else if (path.equals("/pay/sdk/order.php"))
				answer = order(form);
			else if (path.equals("/pay/sdk/Ucsdk/pay_query.php"))
				answer = payQuery(form, exchange.getLocalAddress().getPort());
			else
				answer = null;
		} catch (JSONException e) {
			throw new IOException(e);
		}
		Log.i(TAG, path + " " + form + " -> " + answer);
		byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * A UC session id and the channel give a user of the SDK, with a new token.
	 */
	private JSONObject login(Map<String, String> form) throws JSONException {
		String sid = form.get("openid2");
		String channel = form.get("platflag");
		if (isEmpty(sid) || isEmpty(channel))
			return refuse("no session");
		int userID = ids.incrementAndGet();
		String sdkUserID = channel + "_" + userID;
		users.put(sdkUserID, sid);
		return ok(new JSONObject().put("userID", userID).put("username", "uc_" + userID)
				.put("token", UUID.randomUUID().toString().replace("-", "")).put("channelID", channel)
				.put("sdkUserID", sdkUserID));
	}

	private JSONObject order(Map<String, String> form) throws JSONException {
		if (!users.containsKey(String.valueOf(form.get("userID"))) || parseInt(form.get("price")) <= 0)
			return refuse("unknown user or price");
		String orderID = "GR" + ids.incrementAndGet();
		orders.put(orderID, form);
		return ok(new JSONObject().put("orderID", orderID));
	}

	/**
	 * The signed UC pay fields of one of the user's orders.
	 */
	private JSONObject payQuery(Map<String, String> form, int port) throws JSONException {
		Map<String, String> order = orders.get(String.valueOf(form.get("orderID")));
		if (order == null || !order.get("userID").equals(form.get("userID")))
			return refuse("unknown order");
		JSONObject info = new JSONObject();
		if (!isEmpty(order.get("extension")))
			info.put("callbackInfo", order.get("extension"));
		info.put("notifyUrl", "http://127.0.0.1:" + port + "/pay/sdk/Ucsdk/notify.php");
		info.put("amount", String.format("%d.%02d", parseInt(order.get("price")) / 100, parseInt(order.get("price")) % 100));
		info.put("cpOrderId", form.get("orderID"));
		info.put("accountId", form.get("userID"));
		StringBuilder signed = new StringBuilder();
		for (String key : new String[] { "accountId", "amount", "callbackInfo", "cpOrderId", "notifyUrl" }) {
			if (info.has(key))
				signed.append(key).append('=').append(info.getString(key));
		}
		info.put("signType", "MD5");
		info.put("sign", md5(signed + PAY_KEY));
		return ok(info);
	}

	private static JSONObject ok(JSONObject info) throws JSONException {
		return new JSONObject().put("ret", 1).put("info", info);
	}

	private static JSONObject refuse(String msg) throws JSONException {
		return new JSONObject().put("ret", 0).put("info", new JSONObject().put("msg", msg));
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
