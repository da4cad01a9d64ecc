/*
 * Until cancelled, wakes about every 500 ms and publishes a tick, so the activity's hideBarsIfIdle
 * runs on the UI thread.
 */
package com.evmevio.securityad.ui.control.images;

import android.os.AsyncTask;

final class ProgressPollTask extends AsyncTask {

	final ImagesViewActivity activity;

	private ProgressPollTask(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	ProgressPollTask(ImagesViewActivity imagesviewactivity, byte byte0) {
		this(imagesviewactivity);
	}

	private Void pollProgress() {
		do {
			// Cancellation is checked before and after the sleep, so a cancel during the sleep
			// publishes no further tick; an interrupt only cuts the sleep short.
			if (isCancelled())
				break;
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			if (isCancelled())
				break;
			publishProgress(new Void[0]);
		} while (true);
		return null;
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return pollProgress();
	}

	@Override
	protected void onProgressUpdate(Object aobj[]) {
		activity.hideBarsIfIdle();
	}

}
