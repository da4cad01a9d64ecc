// Stand-in for the QR-scanner demo's inactivity timer: closes the capture screen after five minutes
// without a scan.
//   g(activity)   start the timer            a()   a scan happened: start the five minutes again
//   b()           cancel the timer           a     the executor the timer runs on (shut down by the caller)
package com.zijunlin.Zxing.Demo.b;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class g {
	private static final long DELAY_MINUTES = 5;

	public final ExecutorService a;
	private final ScheduledExecutorService timer;
	private final Activity activity;
	private ScheduledFuture<?> pending;

	public g(Activity activity) {
		this.activity = activity;
		this.timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread t = new Thread(runnable, "capture-inactivity");
			t.setDaemon(true);
			return t;
		});
		this.a = timer;
		a();
	}

	public synchronized void a() {
		b();
		try {
			pending = timer.schedule(() -> activity.runOnUiThread(activity::finish), DELAY_MINUTES, TimeUnit.MINUTES);
		} catch (RejectedExecutionException e) {
			// already shut down
		}
	}

	public synchronized void b() {
		if (pending != null) {
			pending.cancel(true);
			pending = null;
		}
	}
}
