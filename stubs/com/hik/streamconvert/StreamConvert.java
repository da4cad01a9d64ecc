// Stand-in for the stream converter library (saves a live or played-back stream as a file): a plain
// stand-in that writes the stream header it was created with and then the data it is given, as is,
// to the named file; ManualSwitch closes the file and goes on in a new one (header first again).
// The player stand-in (org.MediaPlayer.PlayM4.Player.openFile) plays such files. No real conversion
// or decryption takes place; the key is only kept.
package com.hik.streamconvert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StreamConvert {
	private static StreamConvert instance;

	private final Map<Integer, Conversion> conversions = new HashMap<Integer, Conversion>();
	private int nextHandle;

	/** One conversion: its header, target type, key and the file being written. */
	private static final class Conversion {
		final byte[] header;
		final int targetType;
		byte[] key;
		OutputStream out;

		Conversion(byte[] header, int targetType) {
			this.header = header;
			this.targetType = targetType;
		}
	}

	private StreamConvert() {
	}

	public static synchronized StreamConvert getInstance() {
		if (instance == null) {
			instance = new StreamConvert();
		}
		return instance;
	}

	/** Returns a handle, or -1 for an empty header. */
	public synchronized int Create(byte[] header, int headerLength, int targetType) {
		if (header == null || headerLength <= 0 || headerLength > header.length) {
			return -1;
		}
		int handle = nextHandle++;
		conversions.put(handle, new Conversion(Arrays.copyOf(header, headerLength), targetType));
		return handle;
	}

	public synchronized boolean SetSecretKey(int handle, int keyType, byte[] key, int keyBits) {
		Conversion c = conversions.get(handle);
		if (c == null || key == null || keyBits <= 0 || keyBits > key.length * 8) {
			return false;
		}
		c.key = Arrays.copyOf(key, (keyBits + 7) / 8);
		return true;
	}

	/** Starts writing to targetFile; sourceFile is null when the data comes through InputData. */
	public synchronized boolean Start(int handle, String sourceFile, String targetFile) {
		Conversion c = conversions.get(handle);
		if (c == null || c.out != null || targetFile == null || sourceFile != null) {
			return false;
		}
		return open(c, targetFile);
	}

	public synchronized boolean InputData(int handle, int dataType, byte[] data, int length) {
		Conversion c = conversions.get(handle);
		if (c == null || c.out == null || data == null || length < 0 || length > data.length) {
			return false;
		}
		try {
			c.out.write(data, 0, length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Closes the current file and continues in newFile. */
	public synchronized boolean ManualSwitch(int handle, String newFile) {
		Conversion c = conversions.get(handle);
		if (c == null || c.out == null || newFile == null) {
			return false;
		}
		if (!close(c)) {
			return false;
		}
		return open(c, newFile);
	}

	public synchronized boolean Stop(int handle) {
		Conversion c = conversions.get(handle);
		if (c == null || c.out == null) {
			return false;
		}
		return close(c);
	}

	public synchronized boolean Release(int handle) {
		Conversion c = conversions.remove(handle);
		if (c == null) {
			return false;
		}
		if (c.out != null) {
			close(c);
		}
		return true;
	}

	private static boolean open(Conversion c, String file) {
		try {
			c.out = new FileOutputStream(file);
			c.out.write(c.header);
			return true;
		} catch (IOException e) {
			if (c.out != null) {
				try {
					c.out.close();
				} catch (IOException ignored) {
					// nothing more to do
				}
			}
			c.out = null;
			return false;
		}
	}

	private static boolean close(Conversion c) {
		try {
			c.out.close();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			c.out = null;
		}
	}
}
