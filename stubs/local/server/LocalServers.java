// Starts the stand-ins for the servers b/cloud talks to over HTTP, all on this machine (loopback): the DDNS
// service (DdnsServer), the push server it names (PushServer) and the stand-in recorder's HTTP interface
// (DeviceHttpServer, only when stubs/device.properties exists). The app names the DDNS host as a placeholder
// (www.ddns-service.example) that the system property "ddns.server" overrides; start() sets that property to
// this DDNS server ("127.0.0.1:port"). The push server's address reaches the app through the DDNS answer, and
// the device's HTTP interface is reached at the device's own address and HTTP port.
package local.server;

import java.io.IOException;

public final class LocalServers {
	/** The system property the app reads for the DDNS host (host[:port]). */
	public static final String DDNS_PROPERTY = "ddns.server";

	private static DdnsServer ddns;
	private static PushServer push;
	private static DeviceHttpServer device;

	private LocalServers() {
	}

	/** Starts the servers that are not running yet and points the app at them. */
	public static synchronized void start() throws IOException {
		if (push == null) {
			push = new PushServer(0);
		}
		if (ddns == null) {
			ddns = new DdnsServer(0, "127.0.0.1", push.getPort());
		}
		if (device == null) {
			device = DeviceHttpServer.fromSettings();
		}
		System.setProperty(DDNS_PROPERTY, "127.0.0.1:" + ddns.getPort());
	}

	/** Stops all servers and forgets what they kept; the app goes back to the placeholder host. */
	public static synchronized void stop() {
		if (device != null) {
			device.stop();
			device = null;
		}
		if (ddns != null) {
			ddns.stop();
			ddns = null;
		}
		if (push != null) {
			push.stop();
			push = null;
		}
		System.clearProperty(DDNS_PROPERTY);
	}

	public static synchronized DdnsServer ddns() {
		return ddns;
	}

	public static synchronized PushServer push() {
		return push;
	}

	/** Null when there is no stand-in device (no stubs/device.properties). */
	public static synchronized DeviceHttpServer device() {
		return device;
	}

	/** Runs the servers until the process is ended, printing where they listen. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("DDNS  : http://127.0.0.1:" + ddns.getPort() + "/mobileService/  (-D" + DDNS_PROPERTY
				+ "=127.0.0.1:" + ddns.getPort() + ")");
		System.out.println("push  : http://127.0.0.1:" + push.getPort() + "/client_api.do");
		System.out.println("device: " + (device == null ? "none (no " + DeviceHttpServer.DEVICE_SETTINGS + ")"
				: "http://127.0.0.1:" + device.getPort() + DeviceHttpServer.HTTP_HOST_PATH));
		Thread.currentThread().join();
	}
}
