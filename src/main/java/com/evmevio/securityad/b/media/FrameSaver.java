/*
 * Writes a FrameBuffer to a file path, either as raw bytes or decoded, downscaled and re-encoded
 * as an 88x72 JPEG thumbnail. Both static methods first get the file through createFile and delete
 * it again when writing fails, returning true only on success. The singleton from getInstance
 * holds no state; all the work is in the static methods.
 */
package com.evmevio.securityad.b.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmevio.securityad.playback.stream.FrameBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把frame数据保存为文件到本地
 */
public final class FrameSaver {
	private static FrameSaver instance = null;

	private FrameSaver() {
	}

	public synchronized static FrameSaver getInstance() {
		if (instance == null) {
			instance = new FrameSaver();
		}
		return instance;
	}

	/**
	 * Returns the existing file unchanged or a newly created one, and null only when creation
	 * throws.
	 */
	private static File createFile(String filePath) {
		File ret = new File(filePath);
		if (!ret.exists()) {
			try {
				ret.createNewFile();
			} catch (IOException ignore) {
				ignore.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 保存视频帧为截图
	 */
	public static boolean saveThumbnail(final FrameBuffer framebuffer, final String saveto) {
		boolean ret = false;
		File dest = createFile(saveto);
		if (dest != null) {
			final byte[] data = framebuffer.data;
			final int length = framebuffer.byteCount;
			final int width = framebuffer.width;
			final int height = framebuffer.height;
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// Integer division first, then square root: a 1280x720 frame gives 921600 / 6336 =
			// 145, sqrt 12.04, minus 0.5 is 11.54, cast to 11. Frames below 6336 pixels give 0,
			// and abs keeps the -0.5 case non-negative.
			final int ratio = (int) Math.abs
					(Math.sqrt(width * height / 6336) - 0.5);
			opts.inSampleSize = ratio;
			Bitmap source = BitmapFactory.decodeByteArray
					(data, 0, length, opts);
			if (source == null) {
				// The file is deleted even if it existed before this call, so a failed decode
				// removes an older thumbnail at that path.
				dest.delete();
				return ret;
			}
			Bitmap frame = Bitmap
					.createScaledBitmap(source, 88, 72, true);
			try {
				FileOutputStream fos = new FileOutputStream(dest);
				frame.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
				dest.delete();
			}
		}
		return ret;
	}

	/**
	 * 保存原始数据
	 */
	public static boolean saveRaw(final FrameBuffer framebuffer,
	                              final String saveto) {
		boolean ret = false;
		File dest = createFile(saveto);
		if (dest != null) {
			final byte[] data = framebuffer.data;
			final int length = framebuffer.byteCount;
			try {
				final FileOutputStream fos = new FileOutputStream(dest);
				// Only the first byteCount bytes are written, so a buffer larger than the frame
				// adds nothing extra to the file.
				fos.write(data, 0, length);
				fos.flush();
				fos.close();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
				dest.delete();
			}
		}
		return ret;
	}
}
