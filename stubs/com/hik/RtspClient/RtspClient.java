// Stand-in for the streaming-gateway (RTSP) client library: live streams and playback by time fetched from
// the cloud's streaming gateway with a stream token. The gateway is the in-memory CloudService of the cloud
// SDK stand-in (stubs/cloud.properties): it checks the gateway address, the signed-in session, the token
// (from getBatchTokens, used up by the request), the device and channel. Streams hand the callback a header
// (type 1), then data packets (type 2); a playback ends with message 256.
//
// Request URLs, as the app builds them:
//   live      rtsp://<gateway>:<port>/hcnp://<serial>:<channel>:<stream type>:1:1:<server>:<port>?<session>:<token>:0
//   playback  rtsp://<gateway>:<port>/Cfile://<serial>:<channel>:0:0:<start>:<stop>:<server>:<port>?<session>:<token>:<key>:0:3
package com.hik.RtspClient;

import android.content.Context;
import android.util.Log;

import com.hikvision.shipin7sdk.CloudService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtspClient {
	private static final String TAG = "RtspClient";
	/** Message: the playback has reached its end. */
	private static final int MSG_PLAYBACK_END = 256;

	private static RtspClient instance;
	private static boolean libReady;
	private static boolean logging;

	private final Map<Integer, Engine> engines = new HashMap<Integer, Engine>();
	private int nextHandle = 1;
	private volatile int lastError;

	private static final class Engine {
		final RtspClientCallback callback;
		CloudService.Feed feed;
		boolean playback;

		Engine(RtspClientCallback callback) {
			this.callback = callback;
		}
	}

	/** The parts of a request URL the gateway looks at. */
	private static final class Request {
		String gatewayHost;
		int gatewayPort;
		String serial;
		int channel;
		String session;
		String token;
	}

	private RtspClient() {
	}

	public static synchronized boolean initLib(Context context) {
		libReady = true;
		return true;
	}

	public static void setLogPrint(boolean print) {
		logging = print;
	}

	public static synchronized RtspClient getInstance() {
		if (instance == null) {
			instance = new RtspClient();
		}
		return instance;
	}

	public int getLastError() {
		return lastError;
	}

	private boolean failed(int error, String why) {
		lastError = error;
		if (logging) {
			Log.i(TAG, why + " (" + error + ")");
		}
		return false;
	}

	/** A new client engine for the callback: its handle, or -1. */
	public synchronized int createRtspClientEngine(RtspClientCallback callback, int mode) {
		if (!libReady) {
			failed(CloudService.CAS_ERR_STATE, "library not initialised");
			return -1;
		}
		if (callback == null) {
			failed(CloudService.CAS_ERR_PARAM, "no callback");
			return -1;
		}
		int handle = nextHandle++;
		engines.put(handle, new Engine(callback));
		return handle;
	}

	public synchronized boolean releaseRtspClientEngineer(int handle) {
		Engine e = engines.remove(handle);
		if (e == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no engine " + handle);
		}
		if (e.feed != null) {
			e.feed.stop();
		}
		return true;
	}

	/** Splits a request URL; null when it is not of the given scheme. */
	private static Request parse(String url, String scheme) {
		String prefix = "rtsp://";
		if (url == null || !url.startsWith(prefix)) {
			return null;
		}
		try {
			String rest = url.substring(prefix.length());
			int slash = rest.indexOf('/');
			String[] gateway = rest.substring(0, slash).split(":");
			rest = rest.substring(slash + 1);
			if (!rest.startsWith(scheme + "://")) {
				return null;
			}
			rest = rest.substring(scheme.length() + 3);
			int q = rest.indexOf('?');
			String[] path = rest.substring(0, q).split(":");
			String[] query = rest.substring(q + 1).split(":");
			Request r = new Request();
			r.gatewayHost = gateway[0];
			r.gatewayPort = Integer.parseInt(gateway[1]);
			r.serial = path[0];
			r.channel = Integer.parseInt(path[1]);
			r.session = query[0];
			r.token = query[1];
			return r;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Engine idle(int handle) {
		Engine e = engines.get(handle);
		if (e == null) {
			failed(CloudService.CAS_ERR_HANDLE, "no engine " + handle);
			return null;
		}
		if (e.feed != null) {
			failed(CloudService.CAS_ERR_STATE, "engine " + handle + " already streaming");
			return null;
		}
		return e;
	}

	private static int access(Request r) {
		return CloudService.get().gatewayAccess(r.gatewayHost, r.gatewayPort, r.session, r.token, r.serial,
				r.channel);
	}

	/** Starts the live stream named by the URL. */
	public synchronized boolean startRtspProc(int handle, String url) {
		final Engine e = idle(handle);
		if (e == null) {
			return false;
		}
		Request r = parse(url, "hcnp");
		if (r == null) {
			return failed(CloudService.CAS_ERR_PARAM, "bad live URL " + url);
		}
		int error = access(r);
		if (error != 0) {
			return failed(error, "live stream refused");
		}
		final int h = handle;
		e.playback = false;
		e.feed = new CloudService.Feed(r.channel) {
			protected void deliver(int type, byte[] data, int length) {
				e.callback.onDataCallBack(h, type, data, length, 0, 0, 0);
			}

			protected void finished() {
			}
		};
		e.feed.begin("RTSP live " + handle);
		return true;
	}

	public synchronized boolean stopRtspProc(int handle) {
		Engine e = engines.get(handle);
		if (e == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no engine " + handle);
		}
		if (e.feed != null) {
			e.feed.stop();
			e.feed = null;
		}
		return true;
	}

	/** Plays back the recordings of the channel named by the URL between start and stop. */
	public synchronized boolean playbackByTime(int handle, String url, String user, String password, ABS_TIME start,
			ABS_TIME stop) {
		final Engine e = idle(handle);
		if (e == null) {
			return false;
		}
		Request r = parse(url, "Cfile");
		if (r == null || start == null || stop == null) {
			return failed(CloudService.CAS_ERR_PARAM, "bad playback URL " + url);
		}
		int error = access(r);
		if (error != 0) {
			return failed(error, "playback refused");
		}
		long from = start.toMillis();
		long to = stop.toMillis();
		List<long[]> recordings = CloudService.get().recordings(r.serial, r.channel, from, to);
		if (recordings.isEmpty()) {
			return failed(CloudService.CAS_ERR_NO_RECORD, "no recording in the range");
		}
		final int h = handle;
		e.playback = true;
		e.feed = new CloudService.Feed(r.channel, recordings, from, to) {
			protected void deliver(int type, byte[] data, int length) {
				e.callback.onDataCallBack(h, type, data, length, 0, 0, 0);
			}

			protected void finished() {
				e.callback.onMessageCallBack(h, MSG_PLAYBACK_END, 0, 0, 0);
			}
		};
		e.feed.begin("RTSP playback " + handle);
		return true;
	}

	private boolean pause(int handle, boolean on) {
		Engine e = engines.get(handle);
		if (e == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no engine " + handle);
		}
		if (e.feed == null || !e.playback || e.feed.isDone() || e.feed.isPaused() == on) {
			return failed(CloudService.CAS_ERR_STATE, "engine " + handle + " cannot " + (on ? "pause" : "resume"));
		}
		e.feed.pause(on);
		return true;
	}

	public synchronized boolean pause(int handle) {
		return pause(handle, true);
	}

	public synchronized boolean resume(int handle) {
		return pause(handle, false);
	}
}
