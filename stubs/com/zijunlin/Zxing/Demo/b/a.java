// Stand-in for the QR-scanner demo's capture handler (a Handler on the capture screen's thread): it
// starts the stand-in camera's preview, takes its frames one by one, decodes each on a worker thread
// with the zxing core and hands the first code found to CaptureActivity.handleDecode; a frame with no
// code makes it ask for the next one.
//   a(activity, formats, characterSet)   start scanning (formats null: QR, Data Matrix and 1D codes)
//   a()                                  stop scanning
package com.zijunlin.Zxing.Demo.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmevio.securityad.ui.control.devices.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zijunlin.Zxing.Demo.a.c;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class a extends Handler {
	private static final int FRAME = 1;
	private static final int DECODED = 2;
	private static final int NOT_FOUND = 3;

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final ExecutorService decoder = Executors.newSingleThreadExecutor(runnable -> {
		Thread t = new Thread(runnable, "qr-decode");
		t.setDaemon(true);
		return t;
	});
	private boolean scanning;

	public a(CaptureActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (formats == null || formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
					BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
					BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(formats));
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		scanning = true;
		c camera = c.a();
		if (camera != null) {
			camera.startPreview();
			camera.requestFrame(this, FRAME);
		}
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		switch (message.what) {
		case FRAME:
			final byte[] data = (byte[]) message.obj;
			final int width = message.arg1;
			final int height = message.arg2;
			try {
				decoder.execute(() -> decode(data, width, height));
			} catch (RejectedExecutionException e) {
				// stopped meanwhile
			}
			activity.drawViewfinder();
			break;
		case DECODED:
			scanning = false;
			activity.handleDecode((Result) message.obj);
			break;
		case NOT_FOUND:
			c camera = c.a();
			if (camera != null) {
				camera.requestFrame(this, FRAME);
			}
			break;
		default:
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException | IllegalArgumentException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODED, result).sendToTarget();
		} else {
			sendEmptyMessage(NOT_FOUND);
		}
	}

	/** Stops scanning: the preview stops and pending frames and results are dropped. */
	public void a() {
		scanning = false;
		c camera = c.a();
		if (camera != null) {
			camera.stopPreview();
		}
		decoder.shutdownNow();
		removeMessages(FRAME);
		removeMessages(DECODED);
		removeMessages(NOT_FOUND);
	}
}
