/*
 * Checks that FrameSaver.saveThumbnail refuses a frame whose bytes are not an image. It must
 * return false and create no file at the target path. The frame is built by hand, so byteCount is
 * set from the payload length to keep it consistent with data.
 */
package com.evmevio.securityad.b.media;

import static org.junit.Assert.*;

import android.app.Application;

import com.evmevio.securityad.playback.stream.FrameBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Thumbnails of captures and recordings. Real decoding needs the native graphics mode, which gets
 * its own class loader: a plain application keeps the program's native libraries out of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class FrameSaverTest {
	/** A frame that does not decode saves no thumbnail and leaves no empty file behind. */
	@Test
	public void aFrameThatDoesNotDecodeSavesNoThumbnail() {
		FrameBuffer frame = new FrameBuffer();
		frame.data = "not a picture".getBytes();
		frame.byteCount = frame.data.length;
		frame.width = 704;
		frame.height = 576;
		// The cache directory of the Robolectric application gives a writable path, which the last
		// assertion probes for a leftover file.
		File thumbnail = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbnail.jpg");
		assertFalse(FrameSaver.saveThumbnail(frame, thumbnail.getPath()));
		assertFalse(thumbnail.exists());
	}
}
