// Stand-in for the DDNS/mobile service that b/cloud (DdnsRegistrar, PushRegistrar) posts to: a plain HTTP
// server on this machine (loopback) answering mobileService/modifyUserDevice.do (a user's devices that get
// alarm pushes: add, delete, clear) and mobileService/queryServerInfo.do (where the push server is). It keeps
// what is registered for the run.
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class DdnsServer {
	/** Server type of the push server in queryServerInfo.do. */
	static final int SERVER_TYPE_PUSH = 6;

	private final HttpServer server;
	private final String pushHost;
	private final int pushPort;
	/** User id (hardware code@#$app name) -> serials of the devices registered for alarm pushes. */
	private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();

	/**
	 * @param port 0 picks a free port
	 * @param pushHost, pushPort where queryServerInfo.do says the push server is
	 */
	public DdnsServer(int port, String pushHost, int pushPort) throws IOException {
		this.pushHost = pushHost;
		this.pushPort = pushPort;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mobileService/modifyUserDevice.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Http.reply(exchange, 200, "text/xml; charset=utf-8", modifyUserDevice(Http.body(exchange)));
			}
		});
		server.createContext("/mobileService/queryServerInfo.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Http.reply(exchange, 200, "text/xml; charset=utf-8", queryServerInfo(Http.body(exchange)));
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Serials registered for the user id, empty when none. */
	public synchronized Set<String> getDevices(String userId) {
		Set<String> set = devices.get(userId);
		return set == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(set);
	}

	/** All user ids with at least one registered device. */
	public synchronized Set<String> getUsers() {
		Set<String> users = new LinkedHashSet<String>();
		for (Map.Entry<String, Set<String>> e : devices.entrySet()) {
			if (!e.getValue().isEmpty()) {
				users.add(e.getKey());
			}
		}
		return users;
	}

	/**
	 * request type 1 adds the serial, 2 deletes it, 3 deletes all of the user's devices (serial empty).
	 * ret 0 = done, 1 = malformed request, 2 = missing user or password, 3 = missing serial, 4 = unknown type.
	 */
	synchronized String modifyUserDevice(String body) {
		Map<String, String> req = Http.xmlAttributes(body, "request");
		if (req == null) {
			return response(1, "");
		}
		String userId = req.get("userid");
		String password = req.get("password");
		if (isEmpty(userId) || isEmpty(password)) {
			return response(2, "");
		}
		int type;
		try {
			type = Integer.parseInt(req.get("type"));
		} catch (NumberFormatException e) {
			return response(1, "");
		}
		String serial = req.get("serial");
		Set<String> set = devices.get(userId);
		if (set == null) {
			set = new LinkedHashSet<String>();
			devices.put(userId, set);
		}
		switch (type) {
		case 1:
			if (isEmpty(serial)) {
				return response(3, "");
			}
			set.add(serial);
			return response(0, "");
		case 2:
			if (isEmpty(serial)) {
				return response(3, "");
			}
			set.remove(serial);
			return response(0, "");
		case 3:
			set.clear();
			return response(0, "");
		default:
			return response(4, "");
		}
	}

	String queryServerInfo(String body) {
		Map<String, String> req = Http.xmlAttributes(body, "request");
		if (req == null) {
			return response(1, "");
		}
		if (!String.valueOf(SERVER_TYPE_PUSH).equals(req.get("servertype"))) {
			return response(4, "");
		}
		return response(0, "<ip>" + pushHost + "</ip><port>" + pushPort + "</port>");
	}

	private static String response(int ret, String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>" + ret + "</ret>" + content + "</response>";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
