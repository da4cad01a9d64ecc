// Stand-in for the cloud stream client library: device operation codes, the local-network probe, record
// search, pan/tilt/zoom commands and live/playback stream sessions relayed by the cloud stream server. The
// "server" is the in-memory CloudService of the cloud SDK stand-in (stubs/cloud.properties); recordings are
// the stand-in device's (stubs/device.properties). Streams hand the callback a header (type 1), then data
// packets (type 2), and for playback type 100 once all recorded data has been sent.
package com.hik.CASClient;

import android.content.Context;
import android.util.Log;

import com.hikvision.shipin7sdk.CloudService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CASClient {
	private static final String TAG = "CASClient";
	/** Data type that ends a playback: no more data follows. */
	private static final int END_OF_DATA = 100;

	private static CASClient instance;
	private static boolean libReady;
	private static boolean logging;

	private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	private int nextHandle = 1;
	private volatile int lastError;

	private static final class Session {
		final CASClientCallback callback;
		CloudService.Feed feed;
		boolean playback;

		Session(CASClientCallback callback) {
			this.callback = callback;
		}
	}

	private CASClient() {
	}

	public static synchronized boolean initLib(Context context) {
		libReady = true;
		return true;
	}

	public static void setLogPrint(boolean print, boolean toFile) {
		logging = print;
	}

	public static synchronized CASClient getInstance() {
		if (instance == null) {
			instance = new CASClient();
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

	private boolean ready() {
		return libReady || failed(CloudService.CAS_ERR_STATE, "library not initialised");
	}

	/** Operation code and key of each of the account's devices named in serials (first count of them). */
	public boolean getDevOperationCodeEx(ST_SERVER_INFO server, String clientSession, String hardwareCode,
			String[] serials, int count, List<ST_DEV_INFO> out) {
		if (!ready()) {
			return false;
		}
		if (server == null || serials == null || out == null || count < 1 || count > serials.length) {
			return failed(CloudService.CAS_ERR_PARAM, "bad operation code request");
		}
		int[] error = new int[1];
		for (int i = 0; i < count; i++) {
			String[] code = CloudService.get().operationCode(clientSession, server.szServerIP, server.nServerPort,
					serials[i], error);
			if (code == null) {
				return failed(error[0], "no operation code for " + serials[i]);
			}
			ST_DEV_INFO info = new ST_DEV_INFO();
			info.szDevSerial = serials[i];
			info.szOperationCode = code[0];
			info.szKey = code[1];
			info.enEncryptType = 1;
			out.add(info);
		}
		return true;
	}

	/** Asks a device on the local network (address/port in server) who it is. */
	public boolean queryBasicInfo(ST_SERVER_INFO server, ST_DEV_INFO device, ST_DEV_BASIC_INFO out) {
		if (!ready()) {
			return false;
		}
		if (server == null || device == null || out == null) {
			return failed(CloudService.CAS_ERR_PARAM, "bad probe request");
		}
		int e = CloudService.get().lanProbe(server.szServerIP, server.nServerPort, device.szDevSerial,
				device.szOperationCode, device.szKey);
		if (e != 0) {
			return failed(e, "no answer from " + server.szServerIP + ":" + server.nServerPort);
		}
		out.szDevSerial = device.szDevSerial;
		return true;
	}

	private static SimpleDateFormat casTime() {
		return new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
	}

	/**
	 * Recordings of a channel overlapping [start, stop): at most max of them into out. Returns 1 when that
	 * was the last page, 0 when more follow (ask again from the last one's stop time), -1 on error.
	 */
	public int serchRecordFileEx(ST_SERVER_INFO server, String clientSession, ST_DEV_INFO device,
			ST_SEARCH_RECORD_INFO search, int max, List<ST_FINDFILE_V17> out, boolean newProtocol) {
		if (!ready()) {
			return -1;
		}
		if (server == null || device == null || search == null || out == null || max < 1) {
			failed(CloudService.CAS_ERR_PARAM, "bad search request");
			return -1;
		}
		int e = CloudService.get().casAccess(clientSession, server.szServerIP, server.nServerPort,
				device.szDevSerial, device.szOperationCode, device.szKey, search.iChannelNo);
		if (e != 0) {
			failed(e, "search refused");
			return -1;
		}
		long from;
		long to;
		try {
			from = casTime().parse(search.szStartTime).getTime();
			to = casTime().parse(search.szStopTime).getTime();
		} catch (ParseException | NullPointerException ex) {
			failed(CloudService.CAS_ERR_PARAM, "bad search times " + search.szStartTime + " " + search.szStopTime);
			return -1;
		}
		List<long[]> found = CloudService.get().recordings(device.szDevSerial, search.iChannelNo, from, to);
		SimpleDateFormat f = casTime();
		for (int i = 0; i < found.size() && i < max; i++) {
			ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
			file.szStartTime = f.format(new Date(found.get(i)[0]));
			file.szStopTime = f.format(new Date(found.get(i)[1]));
			out.add(file);
		}
		return found.size() > max ? 0 : 1;
	}

	private boolean ptz(String clientSession, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz,
			boolean preset) {
		if (!ready()) {
			return false;
		}
		if (server == null || device == null || ptz == null || ptz.szCommand == null || ptz.szAction == null
				|| (preset && ptz.iPresetIndex < 0)) {
			return failed(CloudService.CAS_ERR_PARAM, "bad PTZ command");
		}
		int e = CloudService.get().casAccess(clientSession, server.szServerIP, server.nServerPort,
				device.szDevSerial, device.szOperationCode, device.szKey, ptz.iChannel);
		if (e != 0) {
			return failed(e, "PTZ refused");
		}
		if (logging) {
			Log.i(TAG, "PTZ " + ptz.szAction + " " + ptz.szCommand + " channel " + ptz.iChannel + " speed "
					+ ptz.iSpeed + (preset ? " preset " + ptz.iPresetIndex : ""));
		}
		return true;
	}

	public boolean ptzCtrl(String clientSession, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz,
			boolean newProtocol) {
		return ptz(clientSession, server, device, ptz, false);
	}

	public boolean ptzPresetCtrl(String clientSession, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz,
			boolean newProtocol) {
		return ptz(clientSession, server, device, ptz, true);
	}

	/** A new stream session for the callback: its handle, or -1. */
	public synchronized int createSession(CASClientCallback callback) {
		if (!ready()) {
			return -1;
		}
		if (callback == null) {
			failed(CloudService.CAS_ERR_PARAM, "no callback");
			return -1;
		}
		int handle = nextHandle++;
		sessions.put(handle, new Session(callback));
		return handle;
	}

	public synchronized boolean destroySession(int handle) {
		Session s = sessions.remove(handle);
		if (s == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no session " + handle);
		}
		if (s.feed != null) {
			s.feed.stop();
		}
		return true;
	}

	private Session idle(int handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			failed(CloudService.CAS_ERR_HANDLE, "no session " + handle);
			return null;
		}
		if (s.feed != null) {
			failed(CloudService.CAS_ERR_STATE, "session " + handle + " already streaming");
			return null;
		}
		return s;
	}

	private int access(ST_STREAM_INFO info) {
		return CloudService.get().casAccess(info.szClientSession, info.szServerIP, info.iServerPort,
				info.szDevSerial, info.szOperationCode, info.szKey, info.iChannel);
	}

	private static CloudService.Feed feed(final int handle, final Session s, int channel, List<long[]> recordings,
			long from, long to) {
		if (recordings == null) {
			return new CloudService.Feed(channel) {
				protected void deliver(int type, byte[] data, int length) {
					s.callback.onDataCallBack(handle, 0, type, data, length);
				}

				protected void finished() {
				}
			};
		}
		return new CloudService.Feed(channel, recordings, from, to) {
			protected void deliver(int type, byte[] data, int length) {
				s.callback.onDataCallBack(handle, 0, type, data, length);
			}

			protected void finished() {
				s.callback.onDataCallBack(handle, 0, END_OF_DATA, new byte[0], 0);
			}
		};
	}

	/** Starts the live stream of the channel. */
	public synchronized boolean start(int handle, ST_STREAM_INFO info, int streamMode) {
		if (!ready()) {
			return false;
		}
		Session s = idle(handle);
		if (s == null) {
			return false;
		}
		if (info == null) {
			return failed(CloudService.CAS_ERR_PARAM, "no stream info");
		}
		int e = access(info);
		if (e != 0) {
			return failed(e, "live stream refused");
		}
		s.playback = false;
		s.feed = feed(handle, s, info.iChannel, null, 0, 0);
		s.feed.begin("CAS live " + handle);
		return true;
	}

	public synchronized boolean stop(int handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no session " + handle);
		}
		if (s.feed != null) {
			s.feed.stop();
			s.feed = null;
		}
		return true;
	}

	/** Plays back the channel's recordings between start and stop (yyyyMMddTHHmmssZ). */
	public synchronized boolean playbackStart(int handle, ST_STREAM_INFO info, String start, String stop) {
		if (!ready()) {
			return false;
		}
		Session s = idle(handle);
		if (s == null) {
			return false;
		}
		if (info == null) {
			return failed(CloudService.CAS_ERR_PARAM, "no stream info");
		}
		int e = access(info);
		if (e != 0) {
			return failed(e, "playback refused");
		}
		long from;
		long to;
		try {
			from = casTime().parse(start).getTime();
			to = casTime().parse(stop).getTime();
		} catch (ParseException | NullPointerException ex) {
			return failed(CloudService.CAS_ERR_PARAM, "bad playback times " + start + " " + stop);
		}
		List<long[]> recordings = CloudService.get().recordings(info.szDevSerial, info.iChannel, from, to);
		if (recordings.isEmpty()) {
			return failed(CloudService.CAS_ERR_NO_RECORD, "no recording between " + start + " and " + stop);
		}
		s.playback = true;
		s.feed = feed(handle, s, info.iChannel, recordings, from, to);
		s.feed.begin("CAS playback " + handle);
		return true;
	}

	public synchronized boolean playbackStop(int handle) {
		return stop(handle);
	}

	private boolean pause(int handle, boolean on) {
		Session s = sessions.get(handle);
		if (s == null) {
			return failed(CloudService.CAS_ERR_HANDLE, "no session " + handle);
		}
		if (s.feed == null || !s.playback || s.feed.isDone() || s.feed.isPaused() == on) {
			return failed(CloudService.CAS_ERR_STATE, "session " + handle + " cannot " + (on ? "pause" : "resume"));
		}
		s.feed.pause(on);
		return true;
	}

	public synchronized boolean playbackPause(int handle) {
		return pause(handle, true);
	}

	public synchronized boolean playbackResume(int handle) {
		return pause(handle, false);
	}
}
