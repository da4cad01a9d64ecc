// Stand-in for the recorder/camera network SDK: a plain stand-in device. It answers only for the one
// device described in stubs/device.properties (see DeviceSettings): login, channel/network/alarm
// configuration (kept in memory for the run; compression settings can be changed), recording search,
// live view, zero channel, playback, PTZ, alarm outputs, voice talk and the resolve (IP Server/DDNS)
// lookup, which answers the device's own address. Streams come from DeviceStream.
//
// Error codes (NET_DVR_GetLastError, per calling thread):
//   1  wrong user name or password        7  nothing answers at that address/port (or no settings file)
//   17 bad parameter: unknown user id, handle, channel, output, config command or value; no
//      recording in a playback window; name unknown to the resolve server
//   23 not supported by the device (sub stream, PTZ, zero channel, voice talk, ability type) or busy
//   1001 output buffer of NET_DVR_GetXMLAbility too small (the callers retry with a bigger one)
// Search results of NET_DVR_FindNextFile_V30: 1000 file, 1001 no file at all, 1003 no more files.
// Exception callback: 0x8010 (32784) for a playback whose login is logged out while it runs.
package com.hikvision.netsdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HCNetSDK {
	public static final int NET_DVR_GET_COMPRESSCFG_V30 = 1040;
	public static final int NET_DVR_SET_COMPRESSCFG_V30 = 1041;

	// configuration commands the callers send as plain numbers
	private static final int GET_NETCFG = 1000;
	private static final int GET_PICCFG = 1002;
	private static final int GET_ALARMOUTCFG = 1026;
	private static final int GET_IPPARACFG = 1062;
	private static final int GET_ZEROCHANCFG = 1102;
	private static final int ABILITY_VIDEO_COMPRESS = 8;

	private static final int PLAYBACK_START = 1;
	private static final int PLAYBACK_PAUSE = 3;
	private static final int PLAYBACK_RESUME = 4;

	private static final int ERR_PASSWORD = 1;
	private static final int ERR_CONNECT = 7;
	private static final int ERR_PARAMETER = 17;
	private static final int ERR_NOT_SUPPORTED = 23;
	private static final int ERR_BUFFER_TOO_SMALL = 1001;

	private static final int FIND_FILE = 1000;
	private static final int FIND_NO_FILE = 1001;
	private static final int FIND_FINISHED = 1003;

	private static final int EXCEPTION_PLAYBACK = 0x8010;

	private static final Charset DEVICE_CHARSET = charset();

	private static HCNetSDK instance;

	private final Object lock = new Object();
	private final ThreadLocal<int[]> lastError = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() {
			return new int[1];
		}
	};
	private boolean loaded;
	private DeviceSettings device;
	private final Set<Integer> users = new HashSet<Integer>();
	private final Map<Integer, DeviceStream> streams = new HashMap<Integer, DeviceStream>();
	private final Map<Integer, Search> searches = new HashMap<Integer, Search>();
	private final Map<Integer, Talk> talks = new HashMap<Integer, Talk>();
	private final Map<Integer, NET_DVR_COMPRESSIONCFG_V30> compression = new HashMap<Integer, NET_DVR_COMPRESSIONCFG_V30>();
	private boolean[] alarmOutputs;
	private int nextUserId;
	private int nextHandle;
	private ExceptionCallBack exceptionCallBack;
	private byte abilityParse;
	private int connectTime = 5000;
	private String simAbilityPath;

	/** An open recording search: the results left to hand out. */
	private static final class Search {
		final List<long[]> results;
		int next;

		Search(List<long[]> results) {
			this.results = results;
		}
	}

	/** A voice talk: the device sends 40 ms of silence at a time while it runs. */
	private static final class Talk implements Runnable {
		final int handle;
		final int userId;
		final VoiceDataCallBack callback;
		volatile boolean running = true;
		long bytesReceived;

		Talk(int handle, int userId, VoiceDataCallBack callback) {
			this.handle = handle;
			this.userId = userId;
			this.callback = callback;
		}

		@Override
		public void run() {
			byte[] silence = new byte[320];
			try {
				while (running) {
					Thread.sleep(40);
					if (running && callback != null) {
						// Silence is all this device ever sends, whereas a real device passes on
						// the audio it picks up.
						callback.fVoiceDataCallBack(handle, silence, silence.length, 1);
					}
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}

	private HCNetSDK() {
	}

	public static synchronized HCNetSDK getInstance() {
		if (instance == null) {
			instance = new HCNetSDK();
		}
		return instance;
	}

	// ------------------------------------------------------------------ SDK setup

	public boolean NET_DVR_Init() {
		// No call here needs NET_DVR_Init first, and none stops working after NET_DVR_Cleanup,
		// because the settings are read by the first call of any kind. The real SDK refuses calls
		// made before Init or after Cleanup.
		synchronized (lock) {
			device();
			return ok();
		}
	}

	public boolean NET_DVR_Cleanup() {
		List<DeviceStream> dropped = new ArrayList<DeviceStream>();
		synchronized (lock) {
			for (Integer user : new ArrayList<Integer>(users)) {
				dropped.addAll(logout(user));
			}
		}
		tellDropped(dropped);
		return ok();
	}

	public boolean NET_DVR_SetSimAbilityPath(String abilityPath, String storagePath) {
		simAbilityPath = abilityPath;
		return ok();
	}

	public boolean NET_DVR_GetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
		if (cfg == null) {
			return fail(ERR_PARAMETER);
		}
		cfg.byEnableAbilityParse = abilityParse;
		return ok();
	}

	public boolean NET_DVR_SetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
		if (cfg == null) {
			return fail(ERR_PARAMETER);
		}
		abilityParse = cfg.byEnableAbilityParse;
		return ok();
	}

	/**
	 * The timeout is stored but never used, so a login here answers at once, whereas the real SDK
	 * waits up to this long for the device to answer.
	 */
	public boolean NET_DVR_SetConnectTime(int milliseconds) {
		if (milliseconds <= 0) {
			return fail(ERR_PARAMETER);
		}
		connectTime = milliseconds;
		return ok();
	}

	public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callback) {
		exceptionCallBack = callback;
		return ok();
	}

	public int NET_DVR_GetLastError() {
		return lastError.get()[0];
	}

	// ------------------------------------------------------------------ login

	public int NET_DVR_Login_V30(String address, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
		synchronized (lock) {
			DeviceSettings d = device();
			// Nothing is contacted. The address is compared as text, ignoring case, with the
			// file's address, so a host name that would reach the same device gives error 7 here.
			if (d == null || address == null || !d.address.equalsIgnoreCase(address.trim()) || d.port != port) {
				return failInt(ERR_CONNECT);
			}
			if (!d.user.equals(user) || !d.password.equals(password)) {
				return failInt(ERR_PASSWORD);
			}
			int id = nextUserId++;
			users.add(id);
			// Only these fields are written; the rest of the device info keeps what the caller
			// left there, whereas a real login fills it from the device.
			if (info != null) {
				copyString(d.serial, info.sSerialNumber, StandardCharsets.US_ASCII);
				info.byAlarmOutPortNum = (byte) d.alarmOutCount;
				info.byChanNum = (byte) d.analogCount;
				info.byStartChan = (byte) d.analogStart;
				info.byIPChanNum = (byte) (d.ipCount % 256);
				info.byHighDChanNum = (byte) (d.ipCount / 256);
				info.byStartDChan = (byte) d.ipStart;
				info.byZeroChanNum = (byte) d.zeroCount;
			}
			ok();
			return id;
		}
	}

	public boolean NET_DVR_Logout_V30(int userId) {
		List<DeviceStream> dropped;
		synchronized (lock) {
			if (!users.contains(userId)) {
				return fail(ERR_PARAMETER);
			}
			dropped = logout(userId);
		}
		tellDropped(dropped);
		return ok();
	}

	/** Ends the login and everything that runs under it; returns the streams it ended. */
	private List<DeviceStream> logout(int userId) {
		users.remove(userId);
		List<DeviceStream> dropped = new ArrayList<DeviceStream>();
		for (Iterator<DeviceStream> it = streams.values().iterator(); it.hasNext();) {
			DeviceStream s = it.next();
			if (s.userId == userId) {
				it.remove();
				s.stop();
				dropped.add(s);
			}
		}
		for (Iterator<Talk> it = talks.values().iterator(); it.hasNext();) {
			Talk t = it.next();
			if (t.userId == userId) {
				it.remove();
				t.running = false;
			}
		}
		return dropped;
	}

	/** A playback cut off by a logout is reported through the exception callback (outside the lock). */
	private void tellDropped(List<DeviceStream> dropped) {
		ExceptionCallBack cb = exceptionCallBack;
		if (cb != null) {
			for (DeviceStream s : dropped) {
				if (s.isPlayback() && s.isStarted()) {
					cb.fExceptionCallBack(EXCEPTION_PLAYBACK, s.userId, s.handle);
				}
			}
		}
	}

	// ------------------------------------------------------------------ resolve server

	public boolean NET_DVR_GetDVRIPByResolveSvr_EX(String serverAddress, short serverPort, String deviceName,
			short nameLength, String serialNumber, short serialLength, NET_DVR_RESOLVE_DEVICEINFO info) {
		synchronized (lock) {
			DeviceSettings d = device();
			// No resolve server is asked. Only the settings file's device is known, found by name
			// or serial, and its own address and port are returned; resolve.port 0 accepts any
			// server port.
			if (d == null || serverAddress == null || !d.resolveServer.equalsIgnoreCase(serverAddress.trim())
					|| (d.resolvePort != 0 && d.resolvePort != (serverPort & 0xffff))) {
				return fail(ERR_CONNECT);
			}
			String name = cut(deviceName, nameLength);
			String serial = cut(serialNumber, serialLength);
			boolean known = (!name.isEmpty() && (name.equals(d.name) || name.equals(d.serial)))
					|| (!serial.isEmpty() && serial.equals(d.serial));
			if (!known || info == null) {
				return fail(ERR_PARAMETER);
			}
			copyString(d.address, info.sGetIP, StandardCharsets.US_ASCII);
			info.dwPort = d.port;
			return ok();
		}
	}

	// ------------------------------------------------------------------ configuration

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_IPPARACFG_V40 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (command != GET_IPPARACFG || cfg == null || channel < 0) {
				return fail(ERR_PARAMETER);
			}
			// channel is the group of 64: analog channels and IP channels are each counted in groups
			for (int c = 0; c < 64; c++) {
				int analog = channel * 64 + c;
				cfg.byAnalogChanEnable[c] = (byte) (analog < d.analogCount && d.analogEnabled[analog] ? 1 : 0);
				int ip = channel * 64 + c;
				cfg.struIPChanInfo[c].byEnable = (byte) (ip < d.ipCount && d.ipEnabled[ip] ? 1 : 0);
			}
			return ok();
		}
	}

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_ZEROCHANCFG cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (d.zeroCount <= 0) {
				return fail(ERR_NOT_SUPPORTED);
			}
			if (command != GET_ZEROCHANCFG || cfg == null || channel < 1 || channel > d.zeroCount) {
				return fail(ERR_PARAMETER);
			}
			cfg.byEnable = (byte) (d.zeroEnabled ? 1 : 0);
			return ok();
		}
	}

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_PICCFG_V30 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			String name = channelName(d, channel);
			if (command != GET_PICCFG || cfg == null || name == null) {
				return fail(ERR_PARAMETER);
			}
			// Only the channel name is written, whereas a real device fills the rest of the
			// picture configuration too.
			copyString(name, cfg.sChanName, DEVICE_CHARSET);
			return ok();
		}
	}

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_NETCFG_V30 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (command != GET_NETCFG || cfg == null) {
				return fail(ERR_PARAMETER);
			}
			// Only the HTTP port and the IPv4 addresses are written: the first interface gets the
			// device address, and the others and PPPoE get 0.0.0.0. The other network settings a
			// real device reports stay as the caller left them.
			cfg.wHttpPortNo = d.httpPort;
			copyString(d.address, cfg.struEtherNet[0].struDVRIP.sIpV4, StandardCharsets.US_ASCII);
			for (int i = 1; i < cfg.struEtherNet.length; i++) {
				copyString("0.0.0.0", cfg.struEtherNet[i].struDVRIP.sIpV4, StandardCharsets.US_ASCII);
			}
			copyString("0.0.0.0", cfg.struPPPoE.struPPPoEIP.sIpV4, StandardCharsets.US_ASCII);
			return ok();
		}
	}

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_ALARMOUTCFG_V30 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (command != GET_ALARMOUTCFG || cfg == null || channel < 0 || channel >= d.alarmOutCount) {
				return fail(ERR_PARAMETER);
			}
			copyString(d.alarmOutNames[channel], cfg.sAlarmOutName, DEVICE_CHARSET);
			return ok();
		}
	}

	public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_COMPRESSIONCFG_V30 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			NET_DVR_COMPRESSIONCFG_V30 current = compression(d, channel);
			if (command != NET_DVR_GET_COMPRESSCFG_V30 || cfg == null || current == null) {
				return fail(ERR_PARAMETER);
			}
			copy(current.mainStream, cfg.mainStream);
			copy(current.subStream, cfg.subStream);
			return ok();
		}
	}

	public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_COMPRESSIONCFG_V30 cfg) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			NET_DVR_COMPRESSIONCFG_V30 current = compression(d, channel);
			if (command != NET_DVR_SET_COMPRESSCFG_V30 || cfg == null || current == null
					|| !valid(d, d.mainResolutions, cfg.mainStream)) {
				return fail(ERR_PARAMETER);
			}
			boolean subChanged = cfg.subStream.resolution != current.subStream.resolution
					|| cfg.subStream.frameRate != current.subStream.frameRate
					|| cfg.subStream.bitrate != current.subStream.bitrate;
			if (subChanged && !valid(d, d.subResolutions, cfg.subStream)) {
				return fail(d.subResolutions.length == 0 ? ERR_NOT_SUPPORTED : ERR_PARAMETER);
			}
			// The change lives only in this object's memory and is gone when the process ends,
			// whereas a real device keeps it.
			copy(cfg.mainStream, current.mainStream);
			copy(cfg.subStream, current.subStream);
			return ok();
		}
	}

	public boolean NET_DVR_GetXMLAbility(int userId, int abilityType, byte[] input, int inputLength, byte[] output,
			int outputLength, INT_PTR outputSize) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			// Only ability type 8 is answered, with a short XML in this stub's own layout built by
			// videoAbility, not the full ability document a real device returns. Every other type
			// gives 23.
			if (abilityType != ABILITY_VIDEO_COMPRESS) {
				return fail(ERR_NOT_SUPPORTED);
			}
			if (input == null || output == null) {
				return fail(ERR_PARAMETER);
			}
			String request = new String(input, 0, Math.min(inputLength, input.length), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("<VideoChannelNumber>\\s*(\\d+)\\s*</VideoChannelNumber>").matcher(request);
			if (!m.find()) {
				return fail(ERR_PARAMETER);
			}
			int channel = Integer.parseInt(m.group(1));
			if (compression(d, channel) == null) {
				return fail(ERR_PARAMETER);
			}
			byte[] xml = videoAbility(d, channel).getBytes(StandardCharsets.UTF_8);
			if (xml.length + 1 > Math.min(outputLength, output.length)) {
				return fail(ERR_BUFFER_TOO_SMALL);
			}
			System.arraycopy(xml, 0, output, 0, xml.length);
			output[xml.length] = 0;
			if (outputSize != null) {
				outputSize.value = xml.length;
			}
			return ok();
		}
	}

	/**
	 * The video compression ability of a channel: per stream the resolutions, each with the frame
	 * rates (frames per second) and bitrates (kbit/s) it takes. Read by com.mobile.streamconfig.
	 */
	private static String videoAbility(DeviceSettings d, int channel) {
		StringBuilder xml = new StringBuilder();
		xml.append("<AudioVideoCompressInfo><VideoChannelNumber>").append(channel).append("</VideoChannelNumber>");
		appendStream(xml, d, "main", d.mainResolutions);
		appendStream(xml, d, "sub", d.subResolutions);
		xml.append("</AudioVideoCompressInfo>");
		return xml.toString();
	}

	private static void appendStream(StringBuilder xml, DeviceSettings d, String type, int[] codes) {
		if (codes.length == 0) {
			return;
		}
		xml.append("<Stream type=\"").append(type).append("\">");
		for (int code : codes) {
			int[] size = d.resolutionSize(code);
			if (size == null) {
				continue;
			}
			xml.append("<Resolution index=\"").append(code).append("\" width=\"").append(size[0])
					.append("\" height=\"").append(size[1]).append("\">");
			xml.append("<FrameRates>").append(join(d.frameRates)).append("</FrameRates>");
			xml.append("<Bitrates>").append(join(d.bitrates)).append("</Bitrates>");
			xml.append("</Resolution>");
		}
		xml.append("</Stream>");
	}

	public boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
		synchronized (lock) {
			if (logged(userId) == null) {
				return false;
			}
			if (state == null) {
				return fail(ERR_PARAMETER);
			}
			// the stand-in device maps no ports through UPnP
			for (NET_DVR_UPNP_NAT_STATE.PortState p : state.strUpnpPort) {
				p.dwStatus = 0;
				p.wExternalPort = 0;
			}
			return ok();
		}
	}

	// ------------------------------------------------------------------ alarm outputs

	public boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (status == null) {
				return fail(ERR_PARAMETER);
			}
			for (int i = 0; i < status.Output.length; i++) {
				status.Output[i] = (byte) (i < alarmOutputs.length && alarmOutputs[i] ? 1 : 0);
			}
			return ok();
		}
	}

	public boolean NET_DVR_SetAlarmOut(int userId, int output, int value) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return false;
			}
			if (output < 0 || output >= alarmOutputs.length || (value != 0 && value != 1)) {
				return fail(ERR_PARAMETER);
			}
			alarmOutputs[output] = value == 1;
			return ok();
		}
	}

	// ------------------------------------------------------------------ recording search

	public int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return -1;
			}
			if (cond == null || channelName(d, cond.lChannel) == null) {
				return failInt(ERR_PARAMETER);
			}
			long from = toMillis(cond.struStartTime);
			long to = toMillis(cond.struStopTime);
			List<long[]> found = new ArrayList<long[]>();
			for (DeviceSettings.Recording r : d.recordings) {
				if (r.channel == cond.lChannel && r.start < to && r.end > from) {
					found.add(new long[] { r.start, r.end });
				}
			}
			sortByStart(found);
			int handle = nextHandle++;
			searches.put(handle, new Search(found));
			ok();
			return handle;
		}
	}

	public int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
		synchronized (lock) {
			Search search = searches.get(findHandle);
			if (search == null || data == null) {
				return failInt(ERR_PARAMETER);
			}
			ok();
			if (search.results.isEmpty()) {
				return FIND_NO_FILE;
			}
			if (search.next >= search.results.size()) {
				return FIND_FINISHED;
			}
			long[] r = search.results.get(search.next++);
			toTime(r[0], data.struStartTime);
			toTime(r[1], data.struStopTime);
			return FIND_FILE;
		}
	}

	public boolean NET_DVR_FindClose_V30(int findHandle) {
		synchronized (lock) {
			if (searches.remove(findHandle) == null) {
				return fail(ERR_PARAMETER);
			}
			return ok();
		}
	}

	// ------------------------------------------------------------------ live view

	public int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callback, boolean blocked) {
		DeviceStream stream;
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return -1;
			}
			if (info == null || !isEnabledChannel(d, info.lChannel)) {
				return failInt(ERR_PARAMETER);
			}
			boolean sub = (info.lLinkMode & 0x80000000) != 0;
			if (sub && d.subResolutions.length == 0) {
				return failInt(ERR_NOT_SUPPORTED);
			}
			NET_DVR_COMPRESSIONCFG_V30 cfg = compression(d, info.lChannel);
			NET_DVR_COMPRESSIONCFG_V30.Stream s = sub ? cfg.subStream : cfg.mainStream;
			stream = newStream(d, userId, info.lChannel, sub ? DeviceStream.KIND_SUB : DeviceStream.KIND_MAIN, s, null);
			stream.setRealCallback(callback);
			ok();
		}
		// blocked is ignored: the stream thread starts at once and the call returns without
		// waiting. The real SDK, with blocked set, waits until the connection to the device is
		// made.
		stream.start();
		return stream.handle;
	}

	public int NET_DVR_ZeroStartPlay(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callback, boolean blocked) {
		DeviceStream stream;
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return -1;
			}
			if (d.zeroCount <= 0 || !d.zeroEnabled) {
				return failInt(ERR_NOT_SUPPORTED);
			}
			if (info == null || info.lChannel < 1 || info.lChannel > d.zeroCount) {
				return failInt(ERR_PARAMETER);
			}
			NET_DVR_COMPRESSIONCFG_V30.Stream s = new NET_DVR_COMPRESSIONCFG_V30.Stream();
			set(s, d.mainCompression);
			stream = newStream(d, userId, info.lChannel, DeviceStream.KIND_ZERO, s, null);
			stream.setRealCallback(callback);
			ok();
		}
		stream.start();
		return stream.handle;
	}

	public boolean NET_DVR_StopRealPlay(int realHandle) {
		synchronized (lock) {
			DeviceStream s = streams.get(realHandle);
			if (s == null || s.isPlayback()) {
				return fail(ERR_PARAMETER);
			}
			streams.remove(realHandle);
			s.stop();
			return ok();
		}
	}

	// ------------------------------------------------------------------ PTZ

	public boolean NET_DVR_PTZControlWithSpeed(int realHandle, int command, int stop, int speed) {
		synchronized (lock) {
			DeviceStream s = streams.get(realHandle);
			if (s == null || s.isPlayback() || device == null) {
				return fail(ERR_PARAMETER);
			}
			if (!device.ptz || s.kind == DeviceStream.KIND_ZERO) {
				return fail(ERR_NOT_SUPPORTED);
			}
			// Only the arguments are checked and nothing moves, unlike the real SDK, which sends
			// the command to the camera.
			if (command <= 0 || (stop != 0 && stop != 1) || speed < 1 || speed > 7) {
				return fail(ERR_PARAMETER);
			}
			return ok();
		}
	}

	public boolean NET_DVR_PTZPreset(int realHandle, int command, int presetIndex) {
		synchronized (lock) {
			DeviceStream s = streams.get(realHandle);
			if (s == null || s.isPlayback() || device == null) {
				return fail(ERR_PARAMETER);
			}
			if (!device.ptz || s.kind == DeviceStream.KIND_ZERO) {
				return fail(ERR_NOT_SUPPORTED);
			}
			// Only the arguments are checked; no preset position is stored or recalled, unlike the
			// real SDK, which sends the preset command to the camera.
			if (command <= 0 || presetIndex < 1 || presetIndex > 256) {
				return fail(ERR_PARAMETER);
			}
			return ok();
		}
	}

	// ------------------------------------------------------------------ playback

	public int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME stop) {
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return -1;
			}
			if (start == null || stop == null || channelName(d, channel) == null) {
				return failInt(ERR_PARAMETER);
			}
			long from = toMillis(start);
			long to = toMillis(stop);
			List<long[]> segments = new ArrayList<long[]>();
			for (DeviceSettings.Recording r : d.recordings) {
				if (r.channel == channel && r.start < to && r.end > from) {
					segments.add(new long[] { Math.max(r.start, from), Math.min(r.end, to) });
				}
			}
			if (segments.isEmpty()) {
				return failInt(ERR_PARAMETER);
			}
			sortByStart(segments);
			// recordings are played back as the main stream was recorded
			DeviceStream stream = newStream(d, userId, channel, DeviceStream.KIND_PLAYBACK,
					compression(d, channel).mainStream, segments);
			ok();
			return stream.handle;
		}
	}

	public boolean NET_DVR_SetPlayDataCallBack(int playHandle, PlaybackCallBack callback) {
		synchronized (lock) {
			DeviceStream s = streams.get(playHandle);
			if (s == null || !s.isPlayback()) {
				return fail(ERR_PARAMETER);
			}
			s.setPlayCallback(callback);
			return ok();
		}
	}

	public boolean NET_DVR_PlayBackControl_V40(int playHandle, int command, byte[] input, int inputLength, INT_PTR output) {
		DeviceStream s;
		synchronized (lock) {
			s = streams.get(playHandle);
			if (s == null || !s.isPlayback()) {
				return fail(ERR_PARAMETER);
			}
			// Only start, pause and resume exist here, and input and output are never read. Other
			// commands the real SDK takes, such as changing speed or jumping to a position, give
			// 23.
			switch (command) {
			case PLAYBACK_START:
				if (s.isStarted()) {
					return fail(ERR_PARAMETER);
				}
				break;
			case PLAYBACK_PAUSE:
				s.setPaused(true);
				return ok();
			case PLAYBACK_RESUME:
				s.setPaused(false);
				return ok();
			default:
				return fail(ERR_NOT_SUPPORTED);
			}
			ok();
		}
		s.start();
		return true;
	}

	public int NET_DVR_GetPlayBackPos(int playHandle) {
		synchronized (lock) {
			DeviceStream s = streams.get(playHandle);
			if (s == null || !s.isPlayback()) {
				return failInt(ERR_PARAMETER);
			}
			ok();
			return s.position();
		}
	}

	public boolean NET_DVR_StopPlayBack(int playHandle) {
		synchronized (lock) {
			DeviceStream s = streams.get(playHandle);
			if (s == null || !s.isPlayback()) {
				return fail(ERR_PARAMETER);
			}
			streams.remove(playHandle);
			s.stop();
			return ok();
		}
	}

	// ------------------------------------------------------------------ voice talk

	public int NET_DVR_StartVoiceCom_MR_V30(int userId, int voiceChannel, VoiceDataCallBack callback) {
		Talk talk;
		synchronized (lock) {
			DeviceSettings d = logged(userId);
			if (d == null) {
				return -1;
			}
			if (d.talkCount <= 0 || !talks.isEmpty()) {
				return failInt(ERR_NOT_SUPPORTED);
			}
			if (voiceChannel < 1 || voiceChannel > d.talkCount) {
				return failInt(ERR_PARAMETER);
			}
			talk = new Talk(nextHandle++, userId, callback);
			talks.put(talk.handle, talk);
			ok();
		}
		Thread t = new Thread(talk, "device-talk-" + talk.handle);
		t.setDaemon(true);
		t.start();
		return talk.handle;
	}

	public boolean NET_DVR_VoiceComSendData(int talkHandle, byte[] data, int size) {
		synchronized (lock) {
			Talk talk = talks.get(talkHandle);
			if (talk == null || data == null || size < 0 || size > data.length) {
				return fail(ERR_PARAMETER);
			}
			// Sent audio is only counted, never played, unlike the real SDK, which passes it on to
			// the device.
			talk.bytesReceived += size;
			return ok();
		}
	}

	public boolean NET_DVR_StopVoiceCom(int talkHandle) {
		synchronized (lock) {
			Talk talk = talks.remove(talkHandle);
			if (talk == null) {
				return fail(ERR_PARAMETER);
			}
			talk.running = false;
			return ok();
		}
	}

	// ------------------------------------------------------------------ helpers

	private DeviceSettings device() {
		if (!loaded) {
			loaded = true;
			device = DeviceSettings.load();
			if (device != null) {
				alarmOutputs = device.alarmOutStates.clone();
			}
		}
		return device;
	}

	/** The device when userId is a live login, else null with error 17 set. */
	private DeviceSettings logged(int userId) {
		DeviceSettings d = device();
		if (d == null || !users.contains(userId)) {
			fail(ERR_PARAMETER);
			return null;
		}
		return d;
	}

	private DeviceStream newStream(DeviceSettings d, int userId, int channel, int kind,
			NET_DVR_COMPRESSIONCFG_V30.Stream s, List<long[]> segments) {
		int[] size = d.resolutionSize(s.resolution);
		if (size == null) {
			size = new int[] { 704, 576 };
		}
		int kbps = (s.bitrate & 0x7FFFFFFF) / 1024;
		DeviceStream stream = new DeviceStream(nextHandle++, userId, channel, kind, size[0], size[1], s.frameRate, kbps,
				segments);
		streams.put(stream.handle, stream);
		return stream;
	}

	/** Analog channels analog.start.., IP channels ip.start..; null for any other number. */
	private static String channelName(DeviceSettings d, int channel) {
		if (channel >= d.analogStart && channel < d.analogStart + d.analogCount) {
			return d.analogNames[channel - d.analogStart];
		}
		if (channel >= d.ipStart && channel < d.ipStart + d.ipCount) {
			return d.ipNames[channel - d.ipStart];
		}
		return null;
	}

	private static boolean isEnabledChannel(DeviceSettings d, int channel) {
		if (channel >= d.analogStart && channel < d.analogStart + d.analogCount) {
			return d.analogEnabled[channel - d.analogStart];
		}
		if (channel >= d.ipStart && channel < d.ipStart + d.ipCount) {
			return d.ipEnabled[channel - d.ipStart];
		}
		return false;
	}

	/** The in-memory compression settings of a channel, made from the settings file on first use. */
	private NET_DVR_COMPRESSIONCFG_V30 compression(DeviceSettings d, int channel) {
		if (channelName(d, channel) == null) {
			return null;
		}
		NET_DVR_COMPRESSIONCFG_V30 cfg = compression.get(channel);
		if (cfg == null) {
			cfg = new NET_DVR_COMPRESSIONCFG_V30();
			set(cfg.mainStream, d.initialCompression(channel, false));
			set(cfg.subStream, d.initialCompression(channel, true));
			compression.put(channel, cfg);
		}
		return cfg;
	}

	/** {resolution code, fps, kbit/s} into a stream; the bitrate is kept as 0x80000000 | bit/s. */
	private static void set(NET_DVR_COMPRESSIONCFG_V30.Stream s, int[] values) {
		if (values.length >= 3) {
			s.resolution = values[0];
			s.frameRate = values[1];
			s.bitrate = 0x80000000 | (values[2] * 1024);
		}
	}

	private static void copy(NET_DVR_COMPRESSIONCFG_V30.Stream from, NET_DVR_COMPRESSIONCFG_V30.Stream to) {
		to.resolution = from.resolution;
		to.frameRate = from.frameRate;
		to.bitrate = from.bitrate;
	}

	private static boolean valid(DeviceSettings d, int[] resolutions, NET_DVR_COMPRESSIONCFG_V30.Stream s) {
		if (!contains(resolutions, s.resolution) || !contains(d.frameRates, s.frameRate)) {
			return false;
		}
		int kbps = (s.bitrate & 0x7FFFFFFF) / 1024;
		int max = 0;
		for (int b : d.bitrates) {
			max = Math.max(max, b);
		}
		return (s.bitrate & 0x80000000) != 0 && kbps >= 1 && kbps <= max;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	private static String join(int[] values) {
		StringBuilder b = new StringBuilder();
		for (int v : values) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(v);
		}
		return b.toString();
	}

	private static void sortByStart(List<long[]> list) {
		Collections.sort(list, (a, b) -> Long.compare(a[0], b[0]));
	}

	private static long toMillis(NET_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c.getTimeInMillis();
	}

	private static void toTime(long millis, NET_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		t.dwYear = c.get(Calendar.YEAR);
		t.dwMonth = c.get(Calendar.MONTH) + 1;
		t.dwDay = c.get(Calendar.DAY_OF_MONTH);
		t.dwHour = c.get(Calendar.HOUR_OF_DAY);
		t.dwMinute = c.get(Calendar.MINUTE);
		t.dwSecond = c.get(Calendar.SECOND);
	}

	private static String cut(String value, short length) {
		if (value == null) {
			return "";
		}
		return value.substring(0, Math.max(0, Math.min(value.length(), length))).trim();
	}

	/** Writes text NUL-terminated into a fixed buffer, cutting it to fit. */
	private static void copyString(String text, byte[] buffer, Charset charset) {
		java.util.Arrays.fill(buffer, (byte) 0);
		byte[] bytes = text.getBytes(charset);
		System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length - 1));
	}

	private static Charset charset() {
		try {
			return Charset.forName("GB2312");
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}

	private boolean ok() {
		lastError.get()[0] = 0;
		return true;
	}

	private boolean fail(int error) {
		lastError.get()[0] = error;
		return false;
	}

	private int failInt(int error) {
		lastError.get()[0] = error;
		return -1;
	}
}
