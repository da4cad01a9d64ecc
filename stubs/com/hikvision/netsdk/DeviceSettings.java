// Part of the stand-in for the recorder SDK (the recorder itself): the one device it answers for,
// read once from the settings file stubs/device.properties (path relative to the working directory,
// which is the repository root under Maven/Surefire). Without that file there is no device: every
// login and resolve fails with "no connection" (7). Key format: see the file itself.
package com.hikvision.netsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The real SDK has no such class, since it learns channels, names, compression and recordings from
 * the device over the network. Here they are all fixed by the settings file.
 */
final class DeviceSettings {
	static final String PATH = "stubs/device.properties";

	/** One recording on the device's disk. */
	static final class Recording {
		final int channel;
		final long start;
		final long end;

		Recording(int channel, long start, long end) {
			this.channel = channel;
			this.start = start;
			this.end = end;
		}
	}

	final String address;
	final int port;
	final String user;
	final String password;
	final String name;
	final String serial;
	final int httpPort;
	final String resolveServer;
	final int resolvePort;

	final int analogCount;
	final int analogStart;
	final String[] analogNames;
	final boolean[] analogEnabled;
	final int ipCount;
	final int ipStart;
	final String[] ipNames;
	final boolean[] ipEnabled;
	final int zeroCount;
	final boolean zeroEnabled;

	final int alarmOutCount;
	final String[] alarmOutNames;
	final boolean[] alarmOutStates;
	final boolean ptz;
	final int talkCount;

	/** resolutions[code - 1] = {width, height}. */
	final int[][] resolutions;
	final int[] mainResolutions;
	final int[] subResolutions;
	final int[] frameRates;
	/** kbit/s */
	final int[] bitrates;
	/** {resolution code, frames per second, kbit/s} */
	final int[] mainCompression;
	final int[] subCompression;
	final Map<Integer, int[]> mainCompressionByChannel = new HashMap<Integer, int[]>();
	final Map<Integer, int[]> subCompressionByChannel = new HashMap<Integer, int[]>();

	final List<Recording> recordings = new ArrayList<Recording>();

	/** Returns null when the settings file does not exist or cannot be read. */
	static DeviceSettings load() {
		File file = new File(PATH);
		if (!file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			return new DeviceSettings(p);
		} catch (RuntimeException e) {
			System.err.println(PATH + ": " + e);
			return null;
		}
	}

	private DeviceSettings(Properties p) {
		address = text(p, "address", "127.0.0.1");
		port = number(p, "port", 8000);
		user = text(p, "user", "admin");
		password = text(p, "password", "");
		name = text(p, "name", "");
		serial = text(p, "serial", "");
		httpPort = number(p, "http.port", 80);
		resolveServer = text(p, "resolve.server", "127.0.0.1");
		resolvePort = number(p, "resolve.port", 0);

		analogCount = number(p, "analog.count", 0);
		analogStart = number(p, "analog.start", 1);
		analogNames = names(p, "analog.names", analogCount, "Camera %02d");
		analogEnabled = flags(p, "analog.enabled", analogCount, true);
		ipCount = number(p, "ip.count", 0);
		ipStart = number(p, "ip.start", 33);
		ipNames = names(p, "ip.names", ipCount, "IPCamera %02d");
		ipEnabled = flags(p, "ip.enabled", ipCount, true);
		zeroCount = number(p, "zero.count", 0);
		zeroEnabled = flags(p, "zero.enabled", 1, true)[0];

		alarmOutCount = number(p, "alarmout.count", 0);
		alarmOutNames = names(p, "alarmout.names", alarmOutCount, "Output %d");
		alarmOutStates = flags(p, "alarmout.states", alarmOutCount, false);
		ptz = flags(p, "ptz", 1, false)[0];
		talkCount = number(p, "talk.count", 0);

		String[] sizes = list(p, "resolutions");
		resolutions = new int[sizes.length][];
		for (int i = 0; i < sizes.length; i++) {
			String[] wh = sizes[i].toLowerCase().split("x");
			resolutions[i] = new int[] { Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()) };
		}
		mainResolutions = numbers(p, "main.resolutions");
		subResolutions = numbers(p, "sub.resolutions");
		frameRates = numbers(p, "framerates");
		bitrates = numbers(p, "bitrates");
		mainCompression = numbers(p, "compression.main");
		subCompression = numbers(p, "compression.sub");

		for (String key : p.stringPropertyNames()) {
			String[] parts = key.split("\\.");
			if (parts.length == 3 && "compression".equals(parts[0])) {
				int channel = Integer.parseInt(parts[1]);
				if ("main".equals(parts[2])) {
					mainCompressionByChannel.put(channel, numbers(p, key));
				} else if ("sub".equals(parts[2])) {
					subCompressionByChannel.put(channel, numbers(p, key));
				}
			} else if (parts.length == 2 && "recording".equals(parts[0])) {
				String[] f = list(p, key);
				// A recording here is only a channel and a time span with nothing stored behind
				// it, whereas a real recorder's search finds files on its disk.
				recordings.add(new Recording(Integer.parseInt(f[0]), time(f[1]), time(f[2])));
			}
		}
	}

	int[] resolutionSize(int code) {
		if (code < 1 || code > resolutions.length) {
			return null;
		}
		return resolutions[code - 1];
	}

	/** The compression the device starts with for a channel: {resolution code, fps, kbit/s}. */
	int[] initialCompression(int channel, boolean sub) {
		int[] own = (sub ? subCompressionByChannel : mainCompressionByChannel).get(channel);
		return own != null ? own : (sub ? subCompression : mainCompression);
	}

	private static String text(Properties p, String key, String fallback) {
		String v = p.getProperty(key);
		return v == null ? fallback : v.trim();
	}

	private static int number(Properties p, String key, int fallback) {
		String v = p.getProperty(key);
		return v == null || v.trim().isEmpty() ? fallback : Integer.parseInt(v.trim());
	}

	private static String[] list(Properties p, String key) {
		String v = p.getProperty(key);
		if (v == null || v.trim().isEmpty()) {
			return new String[0];
		}
		String[] items = v.split(",");
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	private static int[] numbers(Properties p, String key) {
		String[] items = list(p, key);
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			values[i] = Integer.parseInt(items[i]);
		}
		return values;
	}

	private static String[] names(Properties p, String key, int count, String pattern) {
		String[] given = list(p, key);
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = i < given.length ? given[i] : String.format(pattern, i + 1);
		}
		return names;
	}

	private static boolean[] flags(Properties p, String key, int count, boolean fallback) {
		String[] given = list(p, key);
		boolean[] flags = new boolean[count];
		for (int i = 0; i < count; i++) {
			flags[i] = i < given.length ? !("0".equals(given[i]) || "false".equalsIgnoreCase(given[i])) : fallback;
		}
		return flags;
	}

	/** "yyyy-MM-dd HH:mm:ss", or "today HH:mm:ss" for the day the settings are read. */
	private static long time(String value) {
		try {
			if (value.startsWith("today")) {
				Date t = new SimpleDateFormat("HH:mm:ss").parse(value.substring(5).trim());
				Calendar clock = Calendar.getInstance();
				clock.setTime(t);
				Calendar day = Calendar.getInstance();
				day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
				day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
				day.set(Calendar.SECOND, clock.get(Calendar.SECOND));
				day.set(Calendar.MILLISECOND, 0);
				return day.getTimeInMillis();
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time: " + value);
		}
	}
}
