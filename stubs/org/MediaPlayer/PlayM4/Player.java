// Stand-in for the player library (stream/file decoder and renderer): a plain stand-in. A port takes
// a stream header and stream data (or a saved file), "decodes" one frame per frame interval on its
// own thread and reports each displayed frame to the display callback; the end of the input (or of
// the file) goes to the end callback. The picture is one solid colour of the stream's size: getJPEG
// hands out that picture as a real JPEG. Nothing is drawn on the surface and no sound is played.
//
// Stream format (as the recorder stand-in com.hikvision.netsdk sends it), big-endian:
//   header, 40 bytes: "SDEV", u16 width, u16 height, u8 packaging, u8 frames per second, u8 red,
//     u8 green, u8 blue, ... (other headers are taken as 704x576, 25 frames/s, grey);
//   frames: "FRM0", i32 payload length, i64 frame time (ms since 1970), payload (data without that
//     frame header counts as one frame, one frame interval after the previous one).
// A saved file (com.hik.streamconvert.StreamConvert) is the header followed by the frames.
//
// Error codes (getLastError; the callers add 8000): 1 call out of order (port not open, not playing,
// already open), 2 bad parameter, 3 buffer full or too small, 4 file cannot be opened or holds no
// frames, 5 no free port, 6 no picture displayed yet.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;

public class Player {
	private static final int PORTS = 32;
	private static final int ERR_ORDER = 1;
	private static final int ERR_PARAMETER = 2;
	private static final int ERR_BUFFER = 3;
	private static final int ERR_FILE = 4;
	private static final int ERR_NO_PORT = 5;
	private static final int ERR_NO_PICTURE = 6;
	private static final int MAX_SPEED = 4;

	private static Player instance;

	private final Port[] ports = new Port[PORTS];
	private int globalError;
	private int soundPort = -1;

	public static class MPInteger {
		public int value;
	}

	public static class MPRect {
		public int left;
		public int top;
		public int right;
		public int bottom;
	}

	public static class MPSystemTime {
		public int year;
		public int month;
		public int day;
		public int hour;
		public int min;
		public int sec;
	}

	/** One decoding channel. */
	private static final class Port {
		final int id;
		boolean used;
		int error;
		int mode;
		byte[] key;

		boolean streamOpen;
		int bufferSize;
		int buffered;
		final ArrayDeque<long[]> queue = new ArrayDeque<long[]>(); // {time, bytes}
		boolean inputEnded;
		long lastInputTime = -1;

		boolean fileOpen;
		long[] fileTimes;
		int fileFrames;
		int fileIndex;

		int width;
		int height;
		int fps;
		int red;
		int green;
		int blue;
		byte[] picture;

		boolean playing;
		boolean paused;
		int speed;
		int run;
		boolean endReported;
		SurfaceHolder holder;
		MPRect region;
		PlayerCallBack.PlayerDisplayCB displayCB;
		PlayerCallBack.PlayerPlayEndCB endCB;
		PlayerCallBack.PlayerFileRefCB refCB;
		long firstTime = -1;
		long currentTime = -1;
		int displayed;

		Port(int id) {
			this.id = id;
		}

		boolean isOpen() {
			return streamOpen || fileOpen;
		}
	}

	private Player() {
		for (int i = 0; i < PORTS; i++) {
			ports[i] = new Port(i);
		}
	}

	public static synchronized Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	// ------------------------------------------------------------------ ports

	public synchronized int getPort() {
		for (Port p : ports) {
			if (!p.used) {
				reset(p);
				p.used = true;
				globalError = 0;
				return p.id;
			}
		}
		globalError = ERR_NO_PORT;
		return -1;
	}

	public synchronized boolean freePort(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		reset(p);
		return true;
	}

	public synchronized int getLastError(int port) {
		if (port < 0 || port >= PORTS) {
			return globalError;
		}
		return ports[port].error;
	}

	// ------------------------------------------------------------------ stream input

	public synchronized boolean setSecretKey(int port, int keyType, byte[] key, int keyBits) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (key == null || keyBits <= 0 || keyBits > key.length * 8) {
			return fail(p, ERR_PARAMETER);
		}
		// The key is only stored here and is never applied to later input. The real library uses
		// the key from setSecretKey to decrypt an encrypted stream before decoding it.
		p.key = Arrays.copyOf(key, (keyBits + 7) / 8);
		return ok(p);
	}

	public synchronized boolean setStreamOpenMode(int port, int mode) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		if (mode != 0 && mode != 1) {
			return fail(p, ERR_PARAMETER);
		}
		p.mode = mode;
		return ok(p);
	}

	public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		if (header == null || headerSize <= 0 || headerSize > header.length || bufferSize <= 0) {
			return fail(p, ERR_PARAMETER);
		}
		readHeader(p, header, headerSize);
		p.streamOpen = true;
		p.bufferSize = bufferSize;
		p.buffered = 0;
		p.queue.clear();
		p.inputEnded = false;
		p.lastInputTime = -1;
		return ok(p);
	}

	public synchronized boolean closeStream(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.streamOpen) {
			return fail(p, ERR_ORDER);
		}
		p.streamOpen = false;
		p.queue.clear();
		p.buffered = 0;
		return ok(p);
	}

	/** Takes stream data; (port, null, -1) marks the end of the input. */
	public synchronized boolean inputData(int port, byte[] data, int size) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.streamOpen) {
			return fail(p, ERR_ORDER);
		}
		if (data == null && size == -1) {
			p.inputEnded = true;
			return ok(p);
		}
		if (data == null || size <= 0 || size > data.length) {
			return fail(p, ERR_PARAMETER);
		}
		if (p.buffered + size > p.bufferSize) {
			return fail(p, ERR_BUFFER);
		}
		ByteBuffer b = ByteBuffer.wrap(data, 0, size);
		while (b.remaining() > 0) {
			int at = b.position();
			if (b.remaining() >= 16 && data[at] == 'F' && data[at + 1] == 'R' && data[at + 2] == 'M' && data[at + 3] == '0') {
				int payload = b.getInt(at + 4);
				long time = b.getLong(at + 8);
				int length = (int) Math.min(b.remaining(), 16L + Math.max(0, payload));
				addFrame(p, time, length);
				b.position(at + length);
			} else {
				long time = p.lastInputTime < 0 ? System.currentTimeMillis() : p.lastInputTime + 1000L / p.fps;
				addFrame(p, time, b.remaining());
				b.position(at + b.remaining());
			}
		}
		p.inputEnded = false;
		p.endReported = false;
		return ok(p);
	}

	private static void addFrame(Port p, long time, int bytes) {
		p.queue.add(new long[] { time, bytes });
		p.buffered += bytes;
		p.lastInputTime = time;
	}

	// ------------------------------------------------------------------ files

	public synchronized boolean openFile(int port, String path) {
		final Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		if (path == null) {
			return fail(p, ERR_PARAMETER);
		}
		if (!readFile(p, path)) {
			return fail(p, ERR_FILE);
		}
		p.fileOpen = true;
		p.fileIndex = 0;
		final PlayerCallBack.PlayerFileRefCB cb = p.refCB;
		if (cb != null) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					cb.onFileRefDone(p.id);
				}
			}, "player-fileref-" + port);
			t.setDaemon(true);
			t.start();
		}
		return ok(p);
	}

	public synchronized boolean closeFile(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.fileOpen) {
			return fail(p, ERR_ORDER);
		}
		p.fileOpen = false;
		p.fileTimes = null;
		p.fileFrames = 0;
		return ok(p);
	}

	public synchronized boolean setCurrentFrameNum(int port, int frame) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.fileOpen) {
			return fail(p, ERR_ORDER);
		}
		if (frame < 0 || frame >= p.fileFrames) {
			return fail(p, ERR_PARAMETER);
		}
		p.fileIndex = frame;
		p.endReported = false;
		notifyAll();
		return ok(p);
	}

	public synchronized int getFileTotalFrames(int port) {
		Port p = port(port);
		if (p == null) {
			return -1;
		}
		if (!p.fileOpen) {
			fail(p, ERR_ORDER);
			return -1;
		}
		ok(p);
		return p.fileFrames;
	}

	/** Length of the open file in seconds. */
	public synchronized long getFileTime(int port) {
		Port p = port(port);
		if (p == null) {
			return -1;
		}
		if (!p.fileOpen) {
			fail(p, ERR_ORDER);
			return -1;
		}
		ok(p);
		long span = p.fileTimes[p.fileFrames - 1] - p.fileTimes[0] + 1000L / p.fps;
		return span / 1000;
	}

	/** Seconds played of the open file. */
	public synchronized int getPlayedTime(int port) {
		Port p = port(port);
		if (p == null) {
			return -1;
		}
		if (!p.fileOpen) {
			fail(p, ERR_ORDER);
			return -1;
		}
		ok(p);
		if (p.currentTime < 0) {
			return 0;
		}
		return (int) ((p.currentTime - p.fileTimes[0]) / 1000);
	}

	// ------------------------------------------------------------------ callbacks

	public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		p.displayCB = cb;
		return ok(p);
	}

	public synchronized boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB cb) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		p.endCB = cb;
		return ok(p);
	}

	public synchronized boolean setFileRefCB(int port, PlayerCallBack.PlayerFileRefCB cb) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		p.refCB = cb;
		return ok(p);
	}

	// ------------------------------------------------------------------ playing

	public synchronized boolean play(int port, SurfaceHolder holder) {
		final Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		p.holder = holder;
		if (!p.playing) {
			p.playing = true;
			p.paused = false;
			p.speed = 0;
			final int run = ++p.run;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					render(p, run);
				}
			}, "player-port-" + port);
			t.setDaemon(true);
			t.start();
		}
		return ok(p);
	}

	public synchronized boolean stop(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.playing) {
			return fail(p, ERR_ORDER);
		}
		stopRendering(p);
		return ok(p);
	}

	public synchronized boolean pause(int port, int pause) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.playing) {
			return fail(p, ERR_ORDER);
		}
		if (pause != 0 && pause != 1) {
			return fail(p, ERR_PARAMETER);
		}
		p.paused = pause == 1;
		notifyAll();
		return ok(p);
	}

	/** Doubles the playing speed, up to 16 times. */
	public synchronized boolean fast(int port) {
		return changeSpeed(port, 1);
	}

	/** Halves the playing speed, down to 1/16. */
	public synchronized boolean slow(int port) {
		return changeSpeed(port, -1);
	}

	private boolean changeSpeed(int port, int step) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.playing) {
			return fail(p, ERR_ORDER);
		}
		if (Math.abs(p.speed + step) > MAX_SPEED) {
			return fail(p, ERR_PARAMETER);
		}
		p.speed += step;
		return ok(p);
	}

	public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (regionNum != 0) {
			return fail(p, ERR_PARAMETER);
		}
		p.holder = holder;
		return ok(p);
	}

	/** Shows only the given part of the picture (null: the whole picture). */
	public synchronized boolean setDisplayRegion(int port, int regionNum, MPRect rect, SurfaceHolder holder, int enable) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		if (regionNum != 0) {
			return fail(p, ERR_PARAMETER);
		}
		if (rect != null && (rect.left < 0 || rect.top < 0 || rect.right > p.width || rect.bottom > p.height
				|| rect.left >= rect.right || rect.top >= rect.bottom)) {
			return fail(p, ERR_PARAMETER);
		}
		if (rect == null || enable == 0) {
			p.region = null;
		} else {
			// The region is kept but the render loop never reads it, so every display callback
			// still gets the whole solid picture. The real library shows only this part of the
			// picture on the surface.
			p.region = new MPRect();
			p.region.left = rect.left;
			p.region.top = rect.top;
			p.region.right = rect.right;
			p.region.bottom = rect.bottom;
		}
		if (holder != null) {
			p.holder = holder;
		}
		return ok(p);
	}

	public synchronized boolean playSound(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		soundPort = port;
		return ok(p);
	}

	public synchronized boolean stopSound() {
		soundPort = -1;
		globalError = 0;
		return true;
	}

	// ------------------------------------------------------------------ picture

	public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.isOpen()) {
			return fail(p, ERR_ORDER);
		}
		if (width == null || height == null) {
			return fail(p, ERR_PARAMETER);
		}
		width.value = p.width;
		height.value = p.height;
		return ok(p);
	}

	/** The time of the frame on display. */
	public synchronized boolean getSystemTime(int port, MPSystemTime time) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (time == null) {
			return fail(p, ERR_PARAMETER);
		}
		if (p.currentTime < 0) {
			return fail(p, ERR_NO_PICTURE);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(p.currentTime);
		time.year = c.get(Calendar.YEAR);
		time.month = c.get(Calendar.MONTH) + 1;
		time.day = c.get(Calendar.DAY_OF_MONTH);
		time.hour = c.get(Calendar.HOUR_OF_DAY);
		time.min = c.get(Calendar.MINUTE);
		time.sec = c.get(Calendar.SECOND);
		return ok(p);
	}

	/** The picture on display as a JPEG, written into buffer; its length goes to jpegSize. */
	public synchronized boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger jpegSize) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (buffer == null || jpegSize == null) {
			return fail(p, ERR_PARAMETER);
		}
		if (p.currentTime < 0) {
			return fail(p, ERR_NO_PICTURE);
		}
		byte[] jpeg = SolidJpeg.encode(p.width, p.height, p.red, p.green, p.blue);
		if (jpeg.length > Math.min(bufferSize, buffer.length)) {
			return fail(p, ERR_BUFFER);
		}
		System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
		jpegSize.value = jpeg.length;
		return ok(p);
	}

	// ------------------------------------------------------------------ internals

	/** The decode/display loop of one port; ends when the port stops or is reused. */
	private void render(Port p, int run) {
		try {
			while (true) {
				PlayerCallBack.PlayerDisplayCB display = null;
				PlayerCallBack.PlayerPlayEndCB end = null;
				byte[] picture = null;
				int width;
				int height;
				int index;
				long time = -1;
				long sleep;
				synchronized (this) {
					if (!p.used || !p.playing || p.run != run) {
						return;
					}
					long interval = 1000L / p.fps;
					sleep = p.speed >= 0 ? interval >> p.speed : interval << -p.speed;
					if (!p.paused) {
						if (p.fileOpen) {
							if (p.fileIndex < p.fileFrames) {
								time = p.fileTimes[p.fileIndex++];
							}
						} else if (p.streamOpen) {
							// a live stream that has fallen a second behind skips to its newest frame
							while (p.mode == 0 && p.queue.size() > Math.max(1, p.fps)) {
								p.buffered -= (int) p.queue.poll()[1];
							}
							long[] frame = p.queue.poll();
							if (frame != null) {
								p.buffered -= (int) frame[1];
								time = frame[0];
							}
						}
					}
					if (time >= 0) {
						if (p.firstTime < 0) {
							p.firstTime = time;
						}
						p.currentTime = time;
						index = p.displayed++;
						display = p.displayCB;
						if (p.picture == null) {
							p.picture = yuvPicture(p);
						}
						picture = p.picture;
					} else {
						index = p.displayed;
						boolean atEnd = !p.paused && (p.fileOpen ? p.fileIndex >= p.fileFrames : p.inputEnded);
						if (atEnd && !p.endReported) {
							p.endReported = true;
							end = p.endCB;
						}
						if (!atEnd) {
							sleep = Math.min(sleep, 10);
						}
					}
					width = p.width;
					height = p.height;
				}
				if (display != null) {
					display.onDisplay(p.id, picture, picture.length, width, height, (int) (time - p.firstTime), 0, index);
				}
				if (end != null) {
					end.onPlayEnd(p.id);
				}
				synchronized (this) {
					if (p.run == run && p.playing) {
						wait(Math.max(1, sleep));
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** The solid picture as an I420 frame (Y plane, then U, then V). */
	private static byte[] yuvPicture(Port p) {
		int y = Math.round(0.299f * p.red + 0.587f * p.green + 0.114f * p.blue);
		int u = Math.round(-0.1687f * p.red - 0.3313f * p.green + 0.5f * p.blue + 128);
		int v = Math.round(0.5f * p.red - 0.4187f * p.green - 0.0813f * p.blue + 128);
		int luma = p.width * p.height;
		byte[] picture = new byte[luma * 3 / 2];
		Arrays.fill(picture, 0, luma, (byte) y);
		Arrays.fill(picture, luma, luma + luma / 4, (byte) u);
		Arrays.fill(picture, luma + luma / 4, picture.length, (byte) v);
		return picture;
	}

	private static void readHeader(Port p, byte[] header, int size) {
		if (size >= 13 && header[0] == 'S' && header[1] == 'D' && header[2] == 'E' && header[3] == 'V') {
			ByteBuffer b = ByteBuffer.wrap(header, 0, size);
			p.width = b.getShort(4) & 0xFFFF;
			p.height = b.getShort(6) & 0xFFFF;
			p.fps = Math.max(1, header[9] & 0xFF);
			p.red = header[10] & 0xFF;
			p.green = header[11] & 0xFF;
			p.blue = header[12] & 0xFF;
		} else {
			p.width = 704;
			p.height = 576;
			p.fps = 25;
			p.red = 128;
			p.green = 128;
			p.blue = 128;
		}
		if (p.width <= 0 || p.height <= 0) {
			p.width = 704;
			p.height = 576;
		}
		p.picture = null;
	}

	/** Reads the header and the frame index of a saved stream file. */
	private static boolean readFile(Port p, String path) {
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			long length = f.length();
			byte[] magic = new byte[4];
			long pos = 0;
			if (length >= 40) {
				f.readFully(magic);
				if (magic[0] == 'S' && magic[1] == 'D' && magic[2] == 'E' && magic[3] == 'V') {
					byte[] header = new byte[40];
					f.seek(0);
					f.readFully(header);
					readHeader(p, header, header.length);
					pos = 40;
				}
			}
			if (pos == 0) {
				// a header of another kind: the frames start at the first frame marker
				readHeader(p, new byte[0], 0);
				pos = findFrame(f, length);
				if (pos < 0) {
					return false;
				}
			}
			long[] times = new long[1024];
			int count = 0;
			byte[] head = new byte[16];
			while (pos + 16 <= length) {
				f.seek(pos);
				f.readFully(head);
				if (head[0] != 'F' || head[1] != 'R' || head[2] != 'M' || head[3] != '0') {
					break;
				}
				ByteBuffer b = ByteBuffer.wrap(head);
				int payload = b.getInt(4);
				if (payload < 0) {
					break;
				}
				if (count == times.length) {
					times = Arrays.copyOf(times, count * 2);
				}
				times[count++] = b.getLong(8);
				pos += 16L + payload;
			}
			if (count == 0) {
				return false;
			}
			p.fileTimes = times;
			p.fileFrames = count;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static long findFrame(RandomAccessFile f, long length) throws IOException {
		byte[] chunk = new byte[64 * 1024];
		long base = 0;
		while (base < length) {
			f.seek(base);
			int n = f.read(chunk);
			if (n <= 0) {
				break;
			}
			for (int i = 0; i + 3 < n; i++) {
				if (chunk[i] == 'F' && chunk[i + 1] == 'R' && chunk[i + 2] == 'M' && chunk[i + 3] == '0') {
					return base + i;
				}
			}
			base += Math.max(1, n - 3);
		}
		return -1;
	}

	private void stopRendering(Port p) {
		p.playing = false;
		p.paused = false;
		p.speed = 0;
		p.run++;
		notifyAll();
	}

	private void reset(Port p) {
		stopRendering(p);
		if (soundPort == p.id) {
			soundPort = -1;
		}
		p.used = false;
		p.error = 0;
		p.mode = 0;
		p.key = null;
		p.streamOpen = false;
		p.queue.clear();
		p.buffered = 0;
		p.inputEnded = false;
		p.lastInputTime = -1;
		p.fileOpen = false;
		p.fileTimes = null;
		p.fileFrames = 0;
		p.fileIndex = 0;
		p.fps = 25;
		p.picture = null;
		p.endReported = false;
		p.holder = null;
		p.region = null;
		p.displayCB = null;
		p.endCB = null;
		p.refCB = null;
		p.firstTime = -1;
		p.currentTime = -1;
		p.displayed = 0;
	}

	/** The port in use with that number, or null (bad port number: error 2, else 1). */
	private Port port(int port) {
		if (port < 0 || port >= PORTS) {
			globalError = ERR_PARAMETER;
			return null;
		}
		Port p = ports[port];
		if (!p.used) {
			p.error = ERR_ORDER;
			return null;
		}
		return p;
	}

	private static boolean ok(Port p) {
		p.error = 0;
		return true;
	}

	private static boolean fail(Port p, int error) {
		p.error = error;
		return false;
	}
}
