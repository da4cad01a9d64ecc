// Stand-in for the cloud servers that the cloud SDK (Shipin7NetSDK), the cloud stream/record client
// (com.hik.CASClient) and the streaming-gateway client (com.hik.RtspClient) talk to. It is not part of the
// SDK's called surface: one in-memory service for the run that keeps accounts, their devices and cameras,
// SMS/e-mail and picture codes, the signed-in session and stream tokens. It is seeded from ONE settings file,
// stubs/cloud.properties (path relative to the working directory, i.e. the repository root); the recordings
// of the stand-in device come from stubs/device.properties. In-code defaults apply only when a file or key is
// missing.
package com.hikvision.shipin7sdk;

import android.util.Log;

import com.hikvision.shipin7sdk.bean.resp.CameraItem;
import com.hikvision.shipin7sdk.bean.resp.DeviceItem;
import com.hikvision.shipin7sdk.bean.resp.SearchDevice;
import com.hikvision.shipin7sdk.bean.resp.ServerInfo;
import com.hikvision.shipin7sdk.bean.resp.UserDto;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;
import com.hikvision.shipin7sdk.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class CloudService {
	private static final String TAG = "CloudService";

	public static final String SETTINGS_FILE = "stubs/cloud.properties";
	public static final String DEVICE_SETTINGS_FILE = "stubs/device.properties";

	// Account service error codes (VideoGoNetSDKException.getErrorCode()). The app's login screen acts on
	// 101011, 101014, 101015, 106002 and splits 101013 into 1010131 (phone user) / 1010132 (e-mail user).
	/** A required value is missing or the two passwords differ. */
	public static final int ERR_PARAM = 101001;
	/** User name, phone or e-mail already belongs to an account. */
	public static final int ERR_EXISTS = 101003;
	/** Not signed in (no session). */
	public static final int ERR_NOT_SIGNED_IN = 101004;
	/** Wrong or expired verification code (SMS/e-mail code or picture code). */
	public static final int ERR_CODE = 101011;
	/** No account with this user name, phone or e-mail. */
	public static final int ERR_NO_ACCOUNT = 101013;
	/** Wrong password. */
	public static final int ERR_PASSWORD = 101014;
	/** Too many wrong passwords: the picture code must be entered. */
	public static final int ERR_CAPTCHA_NEEDED = 101015;
	/** No device with this serial. */
	public static final int ERR_NO_DEVICE = 102003;
	/** The device already belongs to an account. */
	public static final int ERR_DEVICE_ADDED = 102004;
	/** Wrong device verification code. */
	public static final int ERR_DEVICE_CODE = 105002;
	/** Sign-in from a terminal the account has not verified: an SMS code is needed. */
	public static final int ERR_NEW_TERMINAL = 106002;

	// Stream/record client error codes (CASClient.getLastError(), RtspClient.getLastError()).
	public static final int CAS_ERR_PARAM = 2;
	public static final int CAS_ERR_HANDLE = 3;
	/** Wrong server address or port. */
	public static final int CAS_ERR_SERVER = 4;
	/** Client session is not the signed-in session. */
	public static final int CAS_ERR_SESSION = 5;
	/** Device unknown or not in the signed-in account. */
	public static final int CAS_ERR_DEVICE = 6;
	/** Wrong operation code or key. */
	public static final int CAS_ERR_AUTH = 7;
	public static final int CAS_ERR_OFFLINE = 8;
	/** Stream token unknown or already used. */
	public static final int CAS_ERR_TOKEN = 9;
	/** No recording in the requested time range. */
	public static final int CAS_ERR_NO_RECORD = 10;
	/** Call not valid in the stream's state (e.g. pause while not playing). */
	public static final int CAS_ERR_STATE = 11;
	/** No channel with this number. */
	public static final int CAS_ERR_CHANNEL = 12;

	private static CloudService instance;

	public static synchronized CloudService get() {
		if (instance == null) {
			instance = new CloudService();
		}
		return instance;
	}

	static final class Account {
		final String name;
		String password;
		final String phone;
		final String email;
		final boolean smsVerify;
		final Set<String> terminals = new HashSet<String>();
		int failures;

		Account(String name, String password, String phone, String email, boolean smsVerify) {
			this.name = name;
			this.password = password;
			this.phone = phone;
			this.email = email;
			this.smsVerify = smsVerify;
		}

		boolean answersTo(String id) {
			return name.equalsIgnoreCase(id) || (phone.length() > 0 && phone.equals(id))
					|| (email.length() > 0 && email.equalsIgnoreCase(id));
		}
	}

	static final class Device {
		final String serial;
		final String name;
		final String code;
		final String model;
		final String[] cameras;
		final boolean online;
		final boolean encrypt;
		final String ip;
		final int cmdPort;
		final int streamPort;
		final int upnp;
		final int videoLevel;
		/** Own recordings {cloud channel, start, stop}, or null: those of the stand-in device. */
		final List<long[]> recordings;
		final String operationCode;
		final String key;
		Account owner;

		Device(String serial, String name, String code, String model, String[] cameras, boolean online,
				boolean encrypt, String ip, int cmdPort, int streamPort, int upnp, int videoLevel,
				List<long[]> recordings, String operationCode, String key) {
			this.serial = serial;
			this.name = name;
			this.code = code;
			this.model = model;
			this.cameras = cameras;
			this.online = online;
			this.encrypt = encrypt;
			this.ip = ip;
			this.cmdPort = cmdPort;
			this.streamPort = streamPort;
			this.upnp = upnp;
			this.videoLevel = videoLevel;
			this.recordings = recordings;
			this.operationCode = operationCode;
			this.key = key;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Properties settings;
	private final Properties deviceSettings;

	private final String smsCode;
	private final String captchaCode;
	private final int captchaAfter;
	private final String host;
	private final int casPort;
	private final int vtmPort;
	private final ServerInfo serverInfo;
	private final int streamWidth;
	private final int streamHeight;
	private final int frameRate;
	private final int bitrate;
	private final int playbackSpeed;
	/** The stand-in device's channel numbers (analog, then IP) and names, and its recordings. */
	private final List<Integer> deviceChannels = new ArrayList<Integer>();
	private final List<String> deviceChannelNames = new ArrayList<String>();
	private final List<long[]> deviceRecordings;

	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	/** Codes sent by SMS/e-mail, by lower-case destination (phone, e-mail or account as typed). */
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	/** Keys (lower-case) a picture code was handed out for; each picture code is good for one check. */
	private final Set<String> pictureKeys = new HashSet<String>();
	private final Set<String> tokens = new HashSet<String>();

	private Account current;
	private String session = "";

	private CloudService() {
		settings = load(SETTINGS_FILE);
		deviceSettings = load(DEVICE_SETTINGS_FILE);
		// Every SMS or e-mail code is this one configured value, the same for each destination and
		// each request, where a real verification service issues a fresh code per request and
		// delivers it to the phone or mailbox.
		smsCode = text("sms.code", "123456");
		// The picture code is also one fixed configured value, which pictureCode returns as text
		// for any key, where a real picture code is drawn as an image and changes with each
		// request.
		captchaCode = text("captcha.code", "A7K3");
		captchaAfter = number("captcha.afterFailures", 3);
		host = text("server.address", "127.0.0.1");
		casPort = number("cas.port", 6500);
		vtmPort = number("vtm.port", 8554);
		serverInfo = new ServerInfo(host, number("push.httpPort", 8086), number("push.httpsPort", 8087),
				number("stun1.port", 6002), number("stun2.port", 6003), number("tts.port", 8089), vtmPort);
		int[] main = deviceMainStream();
		streamWidth = number("stream.width", main[0]);
		streamHeight = number("stream.height", main[1]);
		readDeviceChannels("analog", 1, "Camera %02d");
		readDeviceChannels("ip", 33, "IPCamera %02d");
		deviceRecordings = readRecordings(deviceSettings, "recording.");
		frameRate = Math.max(1, number("stream.frameRate", main[2]));
		bitrate = Math.max(0, number("stream.bitrate", main[3]));
		playbackSpeed = Math.max(1, number("stream.playbackSpeed", 1));

		for (int i = 1; settings.getProperty("device." + i + ".serial") != null; i++) {
			String p = "device." + i + ".";
			String serial = text(p + "serial", "");
			String name = text(p + "name", serial);
			String[] cameras;
			String list = text(p + "cameras", "");
			if (list.length() > 0) {
				cameras = list.split("\\s*,\\s*");
			} else if (settings.getProperty(p + "channels") == null && deviceChannelNames.size() > 0) {
				cameras = deviceChannelNames.toArray(new String[0]);
			} else {
				cameras = new String[Math.max(1, number(p + "channels", 1))];
				for (int c = 0; c < cameras.length; c++) {
					cameras[c] = String.format(Locale.US, "Camera %02d", c + 1);
				}
			}
			devices.put(serial, new Device(serial, name, text(p + "code", ""), text(p + "model", ""), cameras,
					flag(p + "online", true), flag(p + "encrypt", false),
					text(p + "ip", deviceText("address", "127.0.0.1")),
					number(p + "cmdPort", deviceNumber("port", 8000)), number(p + "streamPort", deviceNumber("port", 8000)),
					number(p + "upnp", 1), number(p + "videoLevel", 2),
					hasKeys(settings, p + "recording.") ? readRecordings(settings, p + "recording.") : null,
					randomHex(8), randomHex(8)));
		}
		for (int i = 1; settings.getProperty("account." + i + ".name") != null; i++) {
			String p = "account." + i + ".";
			Account a = new Account(text(p + "name", ""), text(p + "password", ""), text(p + "phone", ""),
					text(p + "email", ""), flag(p + "smsVerify", false));
			accounts.add(a);
			for (String serial : text(p + "devices", "").split("\\s*,\\s*")) {
				Device d = devices.get(serial);
				if (d != null && d.owner == null) {
					d.owner = a;
				}
			}
		}
	}

	// ---------------------------------------------------------------- settings

	private static Properties load(String path) {
		Properties p = new Properties();
		File f = new File(path);
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				Log.w(TAG, "cannot read " + f.getAbsolutePath(), e);
			}
		} else {
			Log.w(TAG, "no " + f.getAbsolutePath() + ": using built-in defaults");
		}
		return p;
	}

	private String text(String key, String def) {
		String v = settings.getProperty(key);
		return v == null ? def : v.trim();
	}

	private int number(String key, int def) {
		try {
			return Integer.parseInt(text(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private boolean flag(String key, boolean def) {
		return Boolean.parseBoolean(text(key, String.valueOf(def)));
	}

	private String deviceText(String key, String def) {
		String v = deviceSettings.getProperty(key);
		return v == null ? def : v.trim();
	}

	private int deviceNumber(String key, int def) {
		try {
			return Integer.parseInt(deviceText(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The stand-in device's main stream {width, height, frames per second, kbit/s}: compression.main =
	 * resolution code (position in resolutions), fps, kbit/s.
	 */
	private int[] deviceMainStream() {
		try {
			String[] sizes = deviceText("resolutions", "").split(",");
			String[] main = deviceText("compression.main", "").split(",");
			String[] wh = sizes[Integer.parseInt(main[0].trim()) - 1].trim().toLowerCase(Locale.US).split("x");
			return new int[] {Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()),
					Integer.parseInt(main[1].trim()), Integer.parseInt(main[2].trim())};
		} catch (RuntimeException e) {
			return new int[] {704, 576, 25, 1024};
		}
	}

	private void readDeviceChannels(String kind, int defaultStart, String pattern) {
		int count = deviceNumber(kind + ".count", 0);
		int start = deviceNumber(kind + ".start", defaultStart);
		String[] names = deviceText(kind + ".names", "").split(",");
		for (int i = 0; i < count; i++) {
			deviceChannels.add(start + i);
			String name = i < names.length ? names[i].trim() : "";
			deviceChannelNames.add(name.length() > 0 ? name : String.format(Locale.US, pattern, i + 1));
		}
	}

	private static boolean hasKeys(Properties p, String prefix) {
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Recordings under keys "prefix<n>" = "channel, start, stop", times "yyyy-MM-dd HH:mm:ss" or
	 * "today HH:mm:ss" (local time): {channel, start ms, stop ms}.
	 */
	private static List<long[]> readRecordings(Properties p, String prefix) {
		List<long[]> out = new ArrayList<long[]>();
		for (String key : p.stringPropertyNames()) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			String[] f = p.getProperty(key).split(",");
			try {
				out.add(new long[] {Integer.parseInt(f[0].trim()), time(f[1].trim()), time(f[2].trim())});
			} catch (RuntimeException | ParseException e) {
				Log.w(TAG, "bad recording " + key + " = " + p.getProperty(key));
			}
		}
		return out;
	}

	private static long time(String value) throws ParseException {
		if (value.startsWith("today")) {
			String[] hms = value.substring(5).trim().split(":");
			java.util.Calendar day = java.util.Calendar.getInstance();
			day.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
			day.set(java.util.Calendar.MINUTE, Integer.parseInt(hms[1]));
			day.set(java.util.Calendar.SECOND, Integer.parseInt(hms[2]));
			day.set(java.util.Calendar.MILLISECOND, 0);
			return day.getTimeInMillis();
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value).getTime();
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String keyOf(String s) {
		return s == null ? "" : s.trim().toLowerCase(Locale.US);
	}

	private static VideoGoNetSDKException fail(int code, String why) {
		Log.i(TAG, "request refused: " + why + " (" + code + ")");
		return new VideoGoNetSDKException(code, why);
	}

	// ---------------------------------------------------------------- codes

	private Account find(String id) {
		if (empty(id)) {
			return null;
		}
		id = id.trim();
		for (Account a : accounts) {
			if (a.answersTo(id)) {
				return a;
			}
		}
		return null;
	}

	/** "Sends" the SMS/e-mail code: the code is the seeded one; the log shows where it went. */
	private void sendCode(String destination) {
		sentCodes.put(keyOf(destination), smsCode);
		Log.i(TAG, "verification code " + smsCode + " sent to " + destination);
	}

	private boolean codeMatches(String destination, String code) {
		String sent = sentCodes.get(keyOf(destination));
		return sent != null && code != null && sent.equals(code.trim());
	}

	/**
	 * A picture code handed out for this key must be entered right; keys never given a picture need none.
	 * Each picture is good for one check.
	 */
	private void checkPicture(String key, String entered, boolean required) throws VideoGoNetSDKException {
		boolean issued = pictureKeys.remove(keyOf(key));
		if (!issued && !required) {
			return;
		}
		if (!issued || entered == null || !captchaCode.equalsIgnoreCase(entered.trim())) {
			throw fail(ERR_CODE, "wrong picture code");
		}
	}

	private Account signedIn() throws VideoGoNetSDKException {
		if (current == null) {
			throw fail(ERR_NOT_SIGNED_IN, "not signed in");
		}
		return current;
	}

	public synchronized String pictureCode(String key) {
		pictureKeys.add(keyOf(key));
		return captchaCode;
	}

	// ---------------------------------------------------------------- accounts

	public synchronized UserDto login(String id, String password, String pictureCode, String sms, String terminal)
			throws VideoGoNetSDKException {
		if (empty(id) || empty(password)) {
			throw fail(ERR_PARAM, "account and password needed");
		}
		Account a = find(id);
		if (a == null) {
			throw fail(ERR_NO_ACCOUNT, "no account " + id);
		}
		if (a.failures >= captchaAfter) {
			if (empty(pictureCode)) {
				throw fail(ERR_CAPTCHA_NEEDED, "picture code needed after " + a.failures + " wrong passwords");
			}
			checkPicture(id, pictureCode, true);
		}
		if (!a.password.equals(password)) {
			a.failures++;
			throw fail(ERR_PASSWORD, "wrong password for " + a.name);
		}
		if (a.smsVerify && !a.terminals.contains(terminal)) {
			if (empty(sms)) {
				throw fail(ERR_NEW_TERMINAL, "new terminal for " + a.name + ": SMS code needed");
			}
			if (!codeMatches(id, sms)) {
				throw fail(ERR_CODE, "wrong SMS code");
			}
			sentCodes.remove(keyOf(id));
			a.terminals.add(terminal);
		}
		a.failures = 0;
		current = a;
		session = randomHex(16);
		tokens.clear();
		Log.i(TAG, a.name + " signed in, session " + session);
		return new UserDto(a.name, a.email, a.phone);
	}

	public synchronized void logout() {
		current = null;
		session = "";
		tokens.clear();
	}

	public synchronized String session() {
		return session;
	}

	public synchronized boolean sendBindCode(String id, String password) throws VideoGoNetSDKException {
		Account a = find(id);
		if (a == null) {
			throw fail(ERR_NO_ACCOUNT, "no account " + id);
		}
		if (!a.password.equals(password)) {
			throw fail(ERR_PASSWORD, "wrong password for " + a.name);
		}
		sendCode(id);
		return true;
	}

	public synchronized boolean sendRegisterCode(String pictureKey, String destination, String pictureCode)
			throws VideoGoNetSDKException {
		checkPicture(pictureKey, pictureCode, false);
		if (empty(destination)) {
			throw fail(ERR_PARAM, "phone or e-mail needed");
		}
		if (find(destination) != null) {
			throw fail(ERR_EXISTS, destination + " is already registered");
		}
		sendCode(destination);
		return true;
	}

	public synchronized boolean checkCode(String destination, String code) throws VideoGoNetSDKException {
		if (!codeMatches(destination, code)) {
			throw fail(ERR_CODE, "wrong code for " + destination);
		}
		return true;
	}

	public synchronized boolean isNameFree(String name) throws VideoGoNetSDKException {
		if (empty(name)) {
			throw fail(ERR_PARAM, "user name needed");
		}
		if (find(name) != null) {
			throw fail(ERR_EXISTS, name + " is taken");
		}
		return true;
	}

	public synchronized String register(SDKRegistInfo info) throws VideoGoNetSDKException {
		if (empty(info.userName) || empty(info.password) || !info.password.equals(info.confirmPassword)) {
			throw fail(ERR_PARAM, "user name and two equal passwords needed");
		}
		String phone = info.phone == null ? "" : info.phone.trim();
		String email = info.email == null ? "" : info.email.trim();
		String destination = email.length() > 0 ? email : phone;
		if (destination.length() == 0) {
			throw fail(ERR_PARAM, "phone or e-mail needed");
		}
		if (find(info.userName) != null || find(destination) != null) {
			throw fail(ERR_EXISTS, "account exists");
		}
		if (!codeMatches(destination, info.code)) {
			throw fail(ERR_CODE, "wrong code for " + destination);
		}
		sentCodes.remove(keyOf(destination));
		Account a = new Account(info.userName.trim(), info.password, phone, email, false);
		if (!empty(info.hardwareCode)) {
			a.terminals.add(info.hardwareCode);
		}
		accounts.add(a);
		Log.i(TAG, "registered " + a.name);
		return a.name;
	}

	/** Sends a reset code for the account; answers where it went (phone, else e-mail). */
	public synchronized String sendResetCode(String id, String pictureKey, String pictureCode)
			throws VideoGoNetSDKException {
		checkPicture(pictureKey, pictureCode, false);
		Account a = find(id);
		if (a == null) {
			throw fail(ERR_NO_ACCOUNT, "no account " + id);
		}
		sendCode(id);
		return a.phone.length() > 0 ? a.phone : a.email;
	}

	public synchronized void resetPassword(String id, String code, String newPassword)
			throws VideoGoNetSDKException {
		Account a = find(id);
		if (a == null) {
			throw fail(ERR_NO_ACCOUNT, "no account " + id);
		}
		if (!codeMatches(id, code)) {
			throw fail(ERR_CODE, "wrong code for " + id);
		}
		if (empty(newPassword)) {
			throw fail(ERR_PARAM, "new password needed");
		}
		sentCodes.remove(keyOf(id));
		a.password = newPassword;
		a.failures = 0;
	}

	public synchronized boolean changePassword(String old, String newPassword) throws VideoGoNetSDKException {
		Account a = signedIn();
		if (!a.password.equals(old)) {
			throw fail(ERR_PASSWORD, "wrong password for " + a.name);
		}
		if (empty(newPassword)) {
			throw fail(ERR_PARAM, "new password needed");
		}
		a.password = newPassword;
		return true;
	}

	public ServerInfo serverInfo() {
		return serverInfo;
	}

	public synchronized List<String> newTokens(int count) throws VideoGoNetSDKException {
		signedIn();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			String t = randomHex(12);
			tokens.add(t);
			list.add(t);
		}
		return list;
	}

	// ---------------------------------------------------------------- devices

	private DeviceItem item(Device d) {
		return new DeviceItem(d.name, d.serial, d.code.length() == 0 ? "" : MD5Util.getMD5String(MD5Util.getMD5String(d.code)),
				d.encrypt ? 1 : 0, d.online, host, casPort, d.ip, d.cmdPort, d.streamPort, d.ip, d.cmdPort,
				d.streamPort, d.upnp, 0, null, host, vtmPort);
	}

	public synchronized List<DeviceItem> deviceList() throws VideoGoNetSDKException {
		Account a = signedIn();
		List<DeviceItem> list = new ArrayList<DeviceItem>();
		for (Device d : devices.values()) {
			if (d.owner == a) {
				list.add(item(d));
			}
		}
		return list;
	}

	public synchronized List<CameraItem> cameraList() throws VideoGoNetSDKException {
		Account a = signedIn();
		List<CameraItem> list = new ArrayList<CameraItem>();
		for (Device d : devices.values()) {
			if (d.owner == a) {
				for (int c = 0; c < d.cameras.length; c++) {
					list.add(new CameraItem(d.serial, c + 1, d.cameras[c], d.model, d.online, d.videoLevel));
				}
			}
		}
		return list;
	}

	private Device known(String serial) throws VideoGoNetSDKException {
		Device d = serial == null ? null : devices.get(serial.trim());
		if (d == null) {
			throw fail(ERR_NO_DEVICE, "no device " + serial);
		}
		return d;
	}

	public synchronized SearchDevice search(String serial) throws VideoGoNetSDKException {
		signedIn();
		Device d = known(serial);
		return new SearchDevice(d.name, d.cameras.length);
	}

	public synchronized DeviceItem add(String serial, String code) throws VideoGoNetSDKException {
		Account a = signedIn();
		Device d = known(serial);
		if (d.owner != null) {
			throw fail(ERR_DEVICE_ADDED, serial + " already added");
		}
		if (code == null || !d.code.equals(code.trim())) {
			throw fail(ERR_DEVICE_CODE, "wrong verification code for " + serial);
		}
		d.owner = a;
		return item(d);
	}

	public synchronized void delete(String serial) throws VideoGoNetSDKException {
		Account a = signedIn();
		Device d = known(serial);
		if (d.owner != a) {
			throw fail(ERR_NO_DEVICE, serial + " is not in the account");
		}
		d.owner = null;
	}

	// ---------------------------------------------------------------- stream/record side

	/** Operation code and key of a device of the signed-in account, for a client of this session. */
	public synchronized String[] operationCode(String clientSession, String serverIp, int serverPort, String serial,
			int[] error) {
		int e = checkServer(serverIp, serverPort, casPort);
		if (e == 0) {
			e = checkSession(clientSession);
		}
		Device d = devices.get(serial == null ? "" : serial);
		if (e == 0 && (d == null || d.owner != current)) {
			e = CAS_ERR_DEVICE;
		}
		if (e != 0) {
			error[0] = e;
			return null;
		}
		return new String[] {d.operationCode, d.key};
	}

	/** Answer of a device on the local network, asked with its operation code and key. */
	public synchronized int lanProbe(String ip, int port, String serial, String operationCode, String key) {
		Device d = devices.get(serial == null ? "" : serial);
		if (d == null || !d.ip.equals(ip) || d.cmdPort != port || !d.online) {
			return CAS_ERR_SERVER;
		}
		if (!d.operationCode.equals(operationCode) || !d.key.equals(key)) {
			return CAS_ERR_AUTH;
		}
		return 0;
	}

	private int checkServer(String ip, int port, int expectedPort) {
		return host.equals(ip) && port == expectedPort ? 0 : CAS_ERR_SERVER;
	}

	private int checkSession(String clientSession) {
		return current != null && session.equals(clientSession) ? 0 : CAS_ERR_SESSION;
	}

	/**
	 * Checks a request relayed by the cloud stream server: server address, session, device of the account,
	 * online, operation code and key, channel. Returns 0 or a CAS_ERR_ code.
	 */
	public synchronized int casAccess(String clientSession, String serverIp, int serverPort, String serial,
			String operationCode, String key, int channel) {
		int e = checkServer(serverIp, serverPort, casPort);
		if (e != 0) {
			return e;
		}
		e = checkSession(clientSession);
		if (e != 0) {
			return e;
		}
		Device d = devices.get(serial == null ? "" : serial);
		if (d == null || d.owner != current) {
			return CAS_ERR_DEVICE;
		}
		if (!d.operationCode.equals(operationCode) || !d.key.equals(key)) {
			return CAS_ERR_AUTH;
		}
		if (!d.online) {
			return CAS_ERR_OFFLINE;
		}
		if (channel < 1 || channel > d.cameras.length) {
			return CAS_ERR_CHANNEL;
		}
		return 0;
	}

	/**
	 * Checks a request to the streaming gateway: gateway address, session, a token handed out by
	 * getBatchTokens (used up here), device of the account, online, channel. Returns 0 or a CAS_ERR_ code.
	 */
	public synchronized int gatewayAccess(String gatewayHost, int gatewayPort, String clientSession, String token,
			String serial, int channel) {
		int e = checkServer(gatewayHost, gatewayPort, vtmPort);
		if (e != 0) {
			return e;
		}
		e = checkSession(clientSession);
		if (e != 0) {
			return e;
		}
		if (token == null || !tokens.remove(token)) {
			return CAS_ERR_TOKEN;
		}
		Device d = devices.get(serial == null ? "" : serial);
		if (d == null || d.owner != current) {
			return CAS_ERR_DEVICE;
		}
		if (!d.online) {
			return CAS_ERR_OFFLINE;
		}
		if (channel < 1 || channel > d.cameras.length) {
			return CAS_ERR_CHANNEL;
		}
		return 0;
	}

	// ---------------------------------------------------------------- recordings

	/**
	 * Recordings of a cloud channel (1-based) overlapping [from, to) in epoch ms, sorted by start:
	 * {start, stop} pairs. A device's own "device.N.recording.M" keys in cloud.properties are used if
	 * present; otherwise the device is the stand-in device and cloud channel c is its c-th channel (analog
	 * channels, then IP channels) with the recordings of stubs/device.properties.
	 */
	public synchronized List<long[]> recordings(String serial, int channel, long from, long to) {
		Device d = devices.get(serial == null ? "" : serial);
		List<long[]> all;
		int wanted = channel;
		if (d != null && d.recordings != null) {
			all = d.recordings;
		} else {
			all = deviceRecordings;
			if (channel >= 1 && channel <= deviceChannels.size()) {
				wanted = deviceChannels.get(channel - 1);
			}
		}
		List<long[]> out = new ArrayList<long[]>();
		for (long[] r : all) {
			if (r[0] == wanted && r[2] > from && r[1] < to) {
				out.add(new long[] {r[1], r[2]});
			}
		}
		Collections.sort(out, (x, y) -> Long.compare(x[0], y[0]));
		return out;
	}

	// ---------------------------------------------------------------- stream data

	// Stream format, the same as the device stand-in's (com.hikvision.netsdk), which the decoder stand-in
	// (org.MediaPlayer.PlayM4) and the converter stand-in read; all numbers big-endian:
	//   header (data type 1), 40 bytes: "SDEV", u16 width, u16 height, u8 packaging (0), u8 frames per
	//     second, u8 red, u8 green, u8 blue (the picture's colour), u8 kind (0 live, 3 playback), u16 channel,
	//     i32 kbit/s, zeros up to 40 bytes.
	//   frame (data type 2): "FRM0", i32 payload length, i64 frame time (ms since 1970), payload (zeros),
	//     sized so the frames come at the stream's bitrate.
	private static final int[][] PALETTE = {{200, 60, 60}, {60, 160, 60}, {60, 90, 200}, {200, 160, 40},
			{150, 60, 170}, {40, 160, 170}, {220, 110, 40}, {110, 110, 110}};
	private static final int HEADER_LENGTH = 40;
	private static final int FRAME_HEADER_LENGTH = 16;

	byte[] streamHeader(int channel, boolean playback) {
		int[] colour = PALETTE[Math.abs(channel) % PALETTE.length];
		ByteBuffer b = ByteBuffer.allocate(HEADER_LENGTH);
		b.put((byte) 'S').put((byte) 'D').put((byte) 'E').put((byte) 'V');
		b.putShort((short) streamWidth).putShort((short) streamHeight);
		b.put((byte) 0).put((byte) frameRate);
		b.put((byte) colour[0]).put((byte) colour[1]).put((byte) colour[2]);
		b.put((byte) (playback ? 3 : 0)).putShort((short) channel).putInt(bitrate);
		return b.array();
	}

	byte[] streamFrame() {
		int payload = Math.max(0, bitrate * 1024 / 8 / frameRate - FRAME_HEADER_LENGTH);
		ByteBuffer b = ByteBuffer.allocate(FRAME_HEADER_LENGTH + payload);
		b.put((byte) 'F').put((byte) 'R').put((byte) 'M').put((byte) '0').putInt(payload);
		return b.array();
	}

	/**
	 * Sends one stream on its own thread: the header, then one packet per frame interval, live until
	 * stopped, or for playback through the recorded parts of the range (at stream.playbackSpeed) and then
	 * ends.
	 */
	public static abstract class Feed implements Runnable {
		public static final int HEADER = 1;
		public static final int DATA = 2;

		private final int channel;
		private final List<long[]> segments;
		private final long from;
		private final long to;
		private volatile boolean stopped;
		private volatile boolean paused;
		private volatile boolean done;

		/** Live feed. */
		protected Feed(int channel) {
			this(channel, null, 0, 0);
		}

		/** Playback feed of the given recordings, clipped to [from, to). */
		protected Feed(int channel, List<long[]> segments, long from, long to) {
			this.channel = channel;
			this.segments = segments;
			this.from = from;
			this.to = to;
		}

		protected abstract void deliver(int type, byte[] data, int length);

		/** All recorded data of a playback has been sent. */
		protected abstract void finished();

		public final void begin(String name) {
			Thread t = new Thread(this, name);
			t.setDaemon(true);
			t.start();
		}

		public final void stop() {
			stopped = true;
		}

		public final void pause(boolean on) {
			paused = on;
		}

		public final boolean isPaused() {
			return paused;
		}

		/** The feed has stopped sending (stopped, or a playback sent all its data). */
		public final boolean isDone() {
			return done;
		}

		public final void run() {
			try {
				send();
			} finally {
				done = true;
			}
		}

		private void send() {
			CloudService s = get();
			long step = 1000L / s.frameRate;
			byte[] header = s.streamHeader(channel, segments != null);
			deliver(HEADER, header, header.length);
			byte[] frame = s.streamFrame();
			ByteBuffer b = ByteBuffer.wrap(frame);
			if (segments == null) {
				while (!stopped) {
					if (!waitFrame(step)) {
						break;
					}
					b.putLong(8, System.currentTimeMillis());
					deliver(DATA, frame, frame.length);
				}
				return;
			}
			for (long[] r : segments) {
				for (long t = Math.max(r[0], from); t < Math.min(r[1], to) && !stopped; t += step * s.playbackSpeed) {
					if (!waitFrame(step)) {
						return;
					}
					b.putLong(8, t);
					deliver(DATA, frame, frame.length);
				}
			}
			if (!stopped) {
				finished();
			}
		}

		private boolean waitFrame(long step) {
			try {
				do {
					Thread.sleep(step);
				} while (paused && !stopped);
			} catch (InterruptedException e) {
				return false;
			}
			return !stopped;
		}
	}
}
