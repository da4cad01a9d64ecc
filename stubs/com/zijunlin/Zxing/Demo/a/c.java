// Stand-in for the QR-scanner demo's camera manager: the camera is a device, a plain stand-in. It
// "sees" the scene described in the settings file stubs/camera.properties (path relative to the
// working directory): a light background with, in the middle, a code holding the text code.text
// (drawn with the zxing core). While previewing it hands that picture, as an NV21 preview frame, to
// whoever asks for the next frame, one frame every 200 ms. Without the settings file there is no
// camera: opening it throws IOException. Keys: frame.width, frame.height (default 640x480),
// code.text (empty: no code in view), code.format (a zxing BarcodeFormat name, default QR_CODE).
//   c.a(Context)        set up the camera manager       c.a()   the camera manager
//   a(SurfaceHolder)    open the camera                  b()     close it
package com.zijunlin.Zxing.Demo.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

public final class c {
	static final String PATH = "stubs/camera.properties";
	private static final long FRAME_INTERVAL_MS = 200;
	private static final int BACKGROUND = 225;

	private static c instance;

	private final Context context;
	private int width;
	private int height;
	private byte[] frame;
	private Bitmap picture;
	private boolean open;
	private boolean previewing;

	private c(Context context) {
		this.context = context;
	}

	/** Sets up the camera manager once. */
	public static void a(Context context) {
		if (instance == null) {
			instance = new c(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
	}

	public static c a() {
		return instance;
	}

	/** Opens the camera for the preview surface. */
	public synchronized void a(SurfaceHolder holder) throws IOException {
		if (open) {
			return;
		}
		File file = new File(PATH);
		if (!file.isFile()) {
			throw new IOException("no camera (" + PATH + " missing)");
		}
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		try {
			width = Integer.parseInt(p.getProperty("frame.width", "640").trim());
			height = Integer.parseInt(p.getProperty("frame.height", "480").trim());
			BarcodeFormat format = BarcodeFormat.valueOf(p.getProperty("code.format", "QR_CODE").trim());
			frame = scene(width, height, p.getProperty("code.text", ""), format);
			picture = null;
		} catch (IllegalArgumentException | WriterException e) {
			throw new IOException("camera settings: " + e.getMessage());
		}
		open = true;
	}

	/** Closes the camera. */
	public synchronized void b() {
		open = false;
		previewing = false;
	}

	public synchronized void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/**
	 * Hands the next preview frame to handler as message what (arg1 width, arg2 height, obj the
	 * NV21 bytes), one frame interval from now; nothing while not previewing.
	 */
	public synchronized void requestFrame(Handler handler, int what) {
		if (previewing && handler != null) {
			handler.sendMessageDelayed(handler.obtainMessage(what, width, height, frame), FRAME_INTERVAL_MS);
		}
	}

	/** What the camera shows now, for the viewfinder; null while it is not previewing. */
	public synchronized Bitmap picture() {
		if (!previewing) {
			return null;
		}
		if (picture == null) {
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				int y = frame[i] & 0xFF;
				pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
			}
			picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		}
		return picture;
	}

	/** The scene as an NV21 frame: grey light background, the code dark on white in the middle. */
	private static byte[] scene(int width, int height, String text, BarcodeFormat format) throws WriterException {
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, 0, width * height, (byte) BACKGROUND);
		Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		if (text != null && !text.trim().isEmpty()) {
			int side = Math.min(width, height) * 3 / 5;
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			if (format == BarcodeFormat.QR_CODE) {
				hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			}
			BitMatrix code = new MultiFormatWriter().encode(text.trim(), format, side, side, hints);
			int left = (width - code.getWidth()) / 2;
			int top = (height - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					int px = left + x;
					int py = top + y;
					if (px >= 0 && px < width && py >= 0 && py < height) {
						nv21[py * width + px] = (byte) (code.get(x, y) ? 20 : 250);
					}
				}
			}
		}
		return nv21;
	}
}
