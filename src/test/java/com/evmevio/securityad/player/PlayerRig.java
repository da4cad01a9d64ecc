package com.evmevio.securityad.player;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmevio.securityad.api.PreviewController;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.manager.PlayerManager;

import org.MediaPlayer.PlayM4.Player;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared setup of the player and screen tests: a surface that is valid under Robolectric, mounted
 * storage, the stand-in recorder (stubs/device.properties) added as the device screens add it, and
 * waiting while the main looper runs.
 */
public final class PlayerRig {
	private PlayerRig() {
	}

	/** Robolectric's SurfaceView holder has no surface; the players wait for a valid one. */
	@Implements(SurfaceView.class)
	public static class ValidSurface extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private final Surface surface = new Surface(new SurfaceTexture(false));

			@Override
			public Surface getSurface() {
				return surface;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Mounted storage with the given free megabytes. */
	public static void storage(long freeMb) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, (int) freeMb * 256, (int) freeMb * 256);
	}

	/** No devices and no channels in windows: the store outlives a test, so empty it as the app would. */
	public static void noDevices() {
		removeDevices();
		for (Object c : MemoryChannelCache.getInstance().getAll()) {
			MemoryChannelCache.getInstance().delete((MemoryChannel) c);
		}
	}

	/** No devices in the local store, which outlives a test. */
	public static void removeDevices() {
		for (Object d : ChannelManagerImpl.getInstance().getChannels()) {
			ChannelManagerImpl.getInstance().removeById(((DeviceConfig) d).getId());
		}
	}

	/** The device store as the next start of the program reads it from the database. */
	public static ChannelManagerImpl restartedDevices() throws Exception {
		Constructor<ChannelManagerImpl> c = ChannelManagerImpl.class.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	/** The stand-in recorder as the user enters it: by address, with its login. */
	public static DeviceConfig standIn(String name) {
		DeviceConfig d = new DeviceConfig();
		d.setName(name);
		d.mode = 1;
		d.host = "127.0.0.1";
		d.port = 8000;
		d.setUserName("admin");
		d.setPassword("12345");
		return d;
	}

	/** The stand-in recorder, stored and logged in as the add-device task does. */
	public static DeviceConfig addDevice(String name) {
		DeviceConfig d = standIn(name);
		if (!ChannelManagerImpl.getInstance().insertChannel(d) || !ChannelManager.getInstance().acquireLogin(d)) {
			throw new AssertionError("device not added: " + com.evmevio.securityad.common.error.ErrorReporter.getInstance().getLastError());
		}
		ChannelManager.getInstance().refreshDeviceInfo(d);
		ChannelManager.getInstance().releaseLogin(d);
		return d;
	}

	/** Puts a channel of the device in a window, as the channel list does. */
	public static MemoryChannel placeChannel(DeviceConfig d, int channel, int window) {
		CameraEntity cam = d.findChannel(channel);
		MemoryChannel mc = new MemoryChannel(0, d.getId(), null, cam.group, cam.index, window);
		if (!MemoryChannelCache.getInstance().add(mc)) {
			throw new AssertionError("channel not cached");
		}
		return mc;
	}

	/**
	 * The decoder port (PlayM4 stand-in) that renders on the holder, or -1. The stand-in shows no
	 * picture, so its port state is where a test sees what the player asked for.
	 */
	public static int port(SurfaceHolder holder) throws Exception {
		Object[] ports = (Object[]) field(Player.getInstance(), "ports");
		for (int i = 0; i < ports.length; i++) {
			if ((Boolean) field(ports[i], "used") && field(ports[i], "holder") == holder) {
				return i;
			}
		}
		return -1;
	}

	/** The part of the picture the port shows {left, top, right, bottom}, null for all of it. */
	public static int[] displayRegion(int port) throws Exception {
		Player.MPRect r = (Player.MPRect) field(((Object[]) field(Player.getInstance(), "ports"))[port], "region");
		return r == null ? null : new int[] { r.left, r.top, r.right, r.bottom };
	}

	/** A field of the stand-in's port, e.g. paused or speed. */
	public static Object portState(int port, String name) throws Exception {
		return field(((Object[]) field(Player.getInstance(), "ports"))[port], name);
	}

	/** Whether the stand-in plays the port's sound. */
	public static boolean soundOn(int port) throws Exception {
		return port >= 0 && (Integer) field(Player.getInstance(), "soundPort") == port;
	}

	/** A private field of the object, read as the program holds it. */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Stops every player of both managers (live view and playback) as closing a window does, and runs
	 * the main looper until each has told its end: streams and callbacks of a test must not reach the
	 * next one, whose windows do not know them.
	 */
	public static void stopPlayers() throws Exception {
		final PreviewController[] managers = { PlayerManager.getInstance(), PlayerManager.getSharedInstance() };
		waitFor("the players' ends", 40000, () -> {
			boolean ended = true;
			for (PreviewController m : managers) {
				for (SurfaceView v : views(m)) {
					if (m.getStatus(v) != null) {
						m.stopPlayer(v); // stops it; one already stopping goes on
						ended = false;
					}
				}
			}
			return ended;
		});
	}

	/** The views the manager holds players for. */
	private static List<SurfaceView> views(PreviewController manager) throws Exception {
		List<?> groups = (List<?>) field(manager, "sessions");
		List<SurfaceView> views = new ArrayList<SurfaceView>();
		synchronized (groups) {
			for (Object g : groups) {
				views.add((SurfaceView) field(g, "view"));
			}
		}
		return views;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after ms. */
	public static void waitFor(String what, long ms, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
