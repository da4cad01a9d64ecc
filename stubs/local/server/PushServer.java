// Stand-in for the alarm push server that b/cloud (PushRegistrar) registers the phone with: a plain HTTP
// server on this machine (loopback) answering client_api.do (action=register with a push token, action=logout
// with the same token as deviceid). It keeps the registered tokens per user for the run and answers "1" for
// done, "0" for a malformed request.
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

public final class PushServer {
	private final HttpServer server;
	/** User name (the phone's hardware code) -> registered push tokens. */
	private final Map<String, Set<String>> tokens = new HashMap<String, Set<String>>();

	/** @param port 0 picks a free port */
	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/client_api.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Http.reply(exchange, 200, "text/plain; charset=utf-8", clientApi(Http.body(exchange)));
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

	/** Tokens registered for the user name, empty when none. */
	public synchronized Set<String> getTokens(String userName) {
		Set<String> set = tokens.get(userName);
		return set == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(set);
	}

	synchronized String clientApi(String body) {
		Map<String, String> params = Http.formParams(body);
		String action = params.get("action");
		String userName = params.get("username");
		if (isEmpty(userName)) {
			return "0";
		}
		if ("register".equals(action)) {
			String token = params.get("token");
			if (isEmpty(token)) {
				return "0";
			}
			Set<String> set = tokens.get(userName);
			if (set == null) {
				set = new LinkedHashSet<String>();
				tokens.put(userName, set);
			}
			set.add(token);
			return "1";
		}
		if ("logout".equals(action)) {
			String token = params.get("deviceid");
			if (isEmpty(token)) {
				return "0";
			}
			Set<String> set = tokens.get(userName);
			if (set != null) {
				set.remove(token);
			}
			return "1";
		}
		return "0";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
