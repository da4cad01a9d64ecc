// Part of the stand-in for the recorder SDK (the recorder itself): one live-view or playback stream
// the device sends, on its own thread, to the session's data callback.
//
// Stream format (shared with the decoder stand-in org.MediaPlayer.PlayM4.Player and the converter
// stand-in com.hik.streamconvert.StreamConvert), all numbers big-endian:
//   header (data type 1), 40 bytes: "SDEV", u16 width, u16 height, u8 packaging (0), u8 frames per
//     second, u8 red, u8 green, u8 blue (the picture's colour), u8 kind (0 main, 1 sub, 2 zero
//     channel, 3 playback), u16 channel, i32 kbit/s, zeros up to 40 bytes.
//   frame (data type 2): "FRM0", i32 payload length, i64 frame time (ms since 1970), payload (zeros),
//     sized so the frames come at the stream's bitrate.
package com.hikvision.netsdk;

import java.nio.ByteBuffer;
import java.util.List;

final class DeviceStream implements Runnable {
	static final int HEADER_LENGTH = 40;
	static final int FRAME_HEADER_LENGTH = 16;
	static final int KIND_MAIN = 0;
	static final int KIND_SUB = 1;
	static final int KIND_ZERO = 2;
	static final int KIND_PLAYBACK = 3;

	private static final int[][] PALETTE = { { 200, 60, 60 }, { 60, 160, 60 }, { 60, 90, 200 }, { 200, 160, 40 },
			{ 150, 60, 170 }, { 40, 160, 170 }, { 220, 110, 40 }, { 110, 110, 110 } };

	final int handle;
	final int userId;
	final int channel;
	final int kind;
	private final int width;
	private final int height;
	private final int fps;
	private final int kbps;
	/** Playback only: the recorded stretches to send, each {start ms, end ms}, in order. */
	private final List<long[]> segments;
	private final long totalFrames;

	private volatile RealPlayCallBack realCallback;
	private volatile PlaybackCallBack playCallback;
	private volatile boolean running;
	private volatile boolean paused;
	private volatile long sentFrames;
	private Thread thread;

	DeviceStream(int handle, int userId, int channel, int kind, int width, int height, int fps, int kbps,
			List<long[]> segments) {
		this.handle = handle;
		this.userId = userId;
		this.channel = channel;
		this.kind = kind;
		this.width = width;
		this.height = height;
		this.fps = Math.max(1, fps);
		this.kbps = kbps;
		this.segments = segments;
		long frames = 0;
		long interval = 1000L / this.fps;
		if (segments != null) {
			for (long[] s : segments) {
				frames += (s[1] - s[0] + interval - 1) / interval;
			}
		}
		this.totalFrames = frames;
	}

	boolean isPlayback() {
		return kind == KIND_PLAYBACK;
	}

	void setRealCallback(RealPlayCallBack cb) {
		realCallback = cb;
	}

	void setPlayCallback(PlaybackCallBack cb) {
		playCallback = cb;
	}

	synchronized void start() {
		if (thread == null) {
			running = true;
			thread = new Thread(this, "device-stream-" + handle);
			thread.setDaemon(true);
			thread.start();
		}
	}

	synchronized boolean isStarted() {
		return thread != null;
	}

	void setPaused(boolean paused) {
		this.paused = paused;
	}

	void stop() {
		running = false;
		Thread t;
		synchronized (this) {
			t = thread;
		}
		if (t != null && t != Thread.currentThread()) {
			t.interrupt();
		}
	}

	/** Playback: the share already sent, 0..100. */
	int position() {
		if (totalFrames <= 0) {
			return 100;
		}
		return (int) Math.min(100, sentFrames * 100 / totalFrames);
	}

	@Override
	public void run() {
		try {
			deliver(1, header(), HEADER_LENGTH);
			// Frames carry only zero bytes, sized so each second adds up to the stream's kbit/s,
			// unlike a real recorder, whose frames hold encoded video and vary in size. For
			// example, 2048 kbit/s at 25 fps gives 2048*1024/8/25 = 10485 bytes, less 16 for the
			// frame header, so 10469.
			int payload = Math.max(0, kbps * 1024 / 8 / fps - FRAME_HEADER_LENGTH);
			byte[] frame = new byte[FRAME_HEADER_LENGTH + payload];
			ByteBuffer b = ByteBuffer.wrap(frame);
			b.put((byte) 'F').put((byte) 'R').put((byte) 'M').put((byte) '0').putInt(payload);
			long interval = 1000L / fps;
			long due = System.currentTimeMillis();
			int segment = 0;
			long offset = 0;
			while (running) {
				long now = System.currentTimeMillis();
				if (now < due) {
					Thread.sleep(due - now);
					continue;
				}
				due += interval;
				if (paused) {
					continue;
				}
				long time;
				if (isPlayback()) {
					if (segment >= segments.size()) {
						sentFrames = totalFrames;
						break;
					}
					long[] s = segments.get(segment);
					time = s[0] + offset;
					offset += interval;
					if (s[0] + offset >= s[1]) {
						segment++;
						offset = 0;
					}
				} else {
					time = System.currentTimeMillis();
				}
				b.putLong(8, time);
				deliver(2, frame, frame.length);
				sentFrames++;
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void deliver(int type, byte[] data, int size) {
		if (isPlayback()) {
			PlaybackCallBack cb = playCallback;
			if (cb != null && running) {
				cb.fPlayDataCallBack(handle, type, data, size);
			}
		} else {
			RealPlayCallBack cb = realCallback;
			if (cb != null && running) {
				cb.fRealDataCallBack(handle, type, data, size);
			}
		}
	}

	private byte[] header() {
		int[] colour = PALETTE[Math.abs(channel) % PALETTE.length];
		ByteBuffer b = ByteBuffer.allocate(HEADER_LENGTH);
		b.put((byte) 'S').put((byte) 'D').put((byte) 'E').put((byte) 'V');
		b.putShort((short) width).putShort((short) height);
		b.put((byte) 0).put((byte) fps);
		b.put((byte) colour[0]).put((byte) colour[1]).put((byte) colour[2]);
		b.put((byte) kind).putShort((short) channel).putInt(kbps);
		return b.array();
	}
}
