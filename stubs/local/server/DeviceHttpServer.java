// Stand-in for the HTTP (PSIA) interface of the stand-in recorder that b/cloud (AlarmHostNotifier) sets the
// alarm host on: a plain HTTP server on this machine (loopback) at the device's HTTP port, answering
// PUT /PSIA/Custom/Event/notification/httpHost/1 with Basic authentication. The device is the one in
// stubs/device.properties (keys user, password, http.port; the same file the recorder SDK stand-in reads).
// It keeps the alarm host it is given for the run; an empty host or port 0 clears it.
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

public final class DeviceHttpServer {
	static final String DEVICE_SETTINGS = "stubs/device.properties";
	static final String HTTP_HOST_PATH = "/PSIA/Custom/Event/notification/httpHost/1";

	private final HttpServer server;
	private final String user;
	private final String password;
	private String alarmHost = "";
	private int alarmPort = 0;
	private int updates = 0;

	/**
	 * A server for the device in stubs/device.properties, at its http.port (0 there picks a free port).
	 * Without the file there is no device: null.
	 */
	public static DeviceHttpServer fromSettings() throws IOException {
		File file = new File(DEVICE_SETTINGS);
		if (!file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		String port = p.getProperty("http.port", "80").trim();
		return new DeviceHttpServer(Integer.parseInt(port), p.getProperty("user", "admin").trim(),
				p.getProperty("password", "").trim());
	}

	public DeviceHttpServer(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(HTTP_HOST_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleHttpHost(exchange);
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

	/** The host (address or name) the device sends alarms to, "" when cleared. */
	public synchronized String getAlarmHost() {
		return alarmHost;
	}

	public synchronized int getAlarmPort() {
		return alarmPort;
	}

	/** How many times the alarm host was set or cleared. */
	public synchronized int getUpdateCount() {
		return updates;
	}

	private void handleHttpHost(HttpExchange exchange) throws IOException {
		String body = Http.body(exchange);
		if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"device\"");
			Http.reply(exchange, 401, "text/xml; charset=utf-8", status(HTTP_HOST_PATH, 4, "Unauthorized"));
			return;
		}
		if (!"PUT".equals(exchange.getRequestMethod())) {
			Http.reply(exchange, 405, "text/xml; charset=utf-8", status(HTTP_HOST_PATH, 4, "Method Not Allowed"));
			return;
		}
		String host = Http.xmlText(body, "ipAddress");
		if (host == null) {
			host = Http.xmlText(body, "hostName");
		}
		String port = Http.xmlText(body, "portNo");
		if (host == null || port == null || Http.xmlAttributes(body, "HttpHostNotification") == null) {
			Http.reply(exchange, 400, "text/xml; charset=utf-8", status(HTTP_HOST_PATH, 5, "Invalid XML Content"));
			return;
		}
		try {
			synchronized (this) {
				alarmPort = Integer.parseInt(port.trim());
				alarmHost = host.trim();
				updates++;
			}
		} catch (NumberFormatException e) {
			Http.reply(exchange, 400, "text/xml; charset=utf-8", status(HTTP_HOST_PATH, 6, "Invalid XML Content"));
			return;
		}
		Http.reply(exchange, 200, "text/xml; charset=utf-8", status(HTTP_HOST_PATH, 1, "OK"));
	}

	private boolean authorized(String header) {
		if (header == null || !header.startsWith("Basic ")) {
			return false;
		}
		String decoded;
		try {
			// The app's encoder may break long values into lines.
			decoded = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return false;
		}
		return decoded.equals(user + ":" + password);
	}

	private static String status(String url, int code, String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResponseStatus version=\"1.0\" xmlns=\"urn:psialliance-org\">"
				+ "<requestURL>" + url + "</requestURL><statusCode>" + code + "</statusCode><statusString>" + text
				+ "</statusString></ResponseStatus>";
	}
}
