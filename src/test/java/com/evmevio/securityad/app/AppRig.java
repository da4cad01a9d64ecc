/*
 * Static helpers that tests call in order: freshStores first, then addDevice or alarmDevice, then
 * push and drag to act on the program, with idle and waitFor between steps to let the main looper
 * run. addDevice stores the device, logs in for its details, and waits until its channels carry
 * their own names. idle moves the looper's clock forward, while waitFor runs ready tasks against
 * the wall clock with a time limit.
 */
package com.evmevio.securityad.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evmevio.securityad.GCMIntentService;
import com.evmevio.securityad.R;
import com.evmevio.securityad.app.core.GcmRegisterThread;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.stats.TrafficStats;
import com.evmevio.securityad.store.AdStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared setup of the start, alarm and settings tests: stores afresh on the test's database, the
 * stand-in recorder (stubs/device.properties) added as the device screen adds it, alarm pushes,
 * and the main looper run while waiting.
 */
public final class AppRig {
	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private AppRig() {
	}

	/**
	 * The database, device, channel, favourite, alarm, Wi-Fi and traffic singletons outlive a test: open them
	 * afresh on this test's database and preferences, as the application's start does.
	 */
	public static void freshStores() throws Exception {
		// Each listed class must declare a static field named exactly instance, or
		// getDeclaredField throws NoSuchFieldException.
		for (Class<?> c : new Class<?>[] { DatabaseManager.class, ChannelManagerImpl.class, MemoryChannelCache.class,
				PlaybackChannelCache.class, AdStore.class, CloudMessageManager.class, RuleStore.class, TrafficStats.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Opened only after every field is cleared, so the open reaches the instance the rest of
		// the test uses.
		DatabaseManager.getInstance().open(CustomApplication.getInstance());
	}

	/** A recorder at 127.0.0.1 (the stand-in is on 8000), stored, logged in and named as the add task does. */
	public static DeviceConfig addDevice(String name, int port) throws Exception {
		// The DeviceConfig comes from PlayerRig.standIn; only its port is replaced before it is
		// stored.
		DeviceConfig d = PlayerRig.standIn(name);
		d.port = port;
		if (!ChannelManagerImpl.getInstance().insertChannel(d)) {
			throw new AssertionError("device not stored");
		}
		// If the login fails, the device is returned stored but without its details and without
		// waiting for names.
		if (ChannelManager.getInstance().acquireLogin(d)) {
			ChannelManager.getInstance().refreshDeviceInfo(d);
			// The login is released right after the refresh, so each acquire in this method is
			// paired with a release.
			ChannelManager.getInstance().releaseLogin(d);
			String unnamed = CustomApplication.getInstance().getString(R.string.kCamera);
			// The wait ends when channel 1 exists and its label no longer starts with the default
			// camera name; it fails after five seconds.
			waitFor("the channel names", 5000, () -> d.findChannel(1) != null && !d.findChannel(1).label.startsWith(unnamed));
		}
		return d;
	}

	/** The stand-in recorder with alarm push on (after the start's push registration), as its switch does. */
	public static DeviceConfig alarmDevice(String name) throws Exception {
		local.server.LocalServers.start();
		// run is called on the current thread, not as a started thread, so the push registration
		// has finished before the device is added.
		new GcmRegisterThread(CustomApplication.getInstance().getConnectionChecker()).run();
		DeviceConfig device = addDevice(name, 8000);
		// Fails the test unless enabling the device's push succeeds.
		assertTrue(CloudMessageBusiness.getInstance().openDeviceCloudMessage(device));
		return device;
	}

	/** A message of the push service handed to the program's push service, with the program in front or not. */
	public static void push(String type, String ext, boolean inFront) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The only running task reported has its top activity in the program's package when
		// inFront is true and in another package otherwise; the service sees that task list.
		task.topActivity = new ComponentName(inFront ? app.getPackageName() : "com.android.launcher", "Top");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", type).putExtra("ext", ext);
		// Creates the service and delivers the intent with flags 0 and start id 1, then idles so
		// the work it posts runs.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		idle(100);
	}

	/** Runs the main looper for about the given time (its clock moves on too). */
	public static void idle(long millis) {
		// Moves the looper clock in steps of 20 ms; for example, 100 gives five steps and then a
		// final run of ready tasks.
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger dragged over the activity's window from one point to another, in ten moves, then
	 * lifted or held: every parent on the way sees it as on a phone.
	 */
	public static void drag(Activity activity, float x0, float y0, float x1, float y1, boolean lift) {
		View decor = activity.getWindow().getDecorView();
		// All event times are based on one uptime reading: moves follow 20 ms apart and the lift
		// comes at 220 ms.
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i is i tenths of the way; for example, from x 100 to 300 the first move is at
			// 120 and the tenth at 300.
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// Without the lift the finger stays down, so views on the way still see a gesture in
		// progress.
		if (lift) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
		}
	}

	/** Runs the main looper until the condition holds; fails after the given time. */
	public static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each run of the looper, so a condition that already
		// holds returns at once; an exception it throws goes to the caller.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last run lets tasks posted while the condition became true finish before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
