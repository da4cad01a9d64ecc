/*
 * Drives PlayerManager's live and playback calls against a recorder added through PlayerRig and a
 * signed-in cloud account, and checks them through two things: the strings the shared listener
 * records, and the decoder port state that PlayerRig reads by reflection. Each test sets the
 * listener, starts a player on the one SurfaceView and waits for a result event with waitEvent. It
 * then stops the player and waits for its "stopped" event. setUp empties the device store first
 * and stopPlayers ends what a failed test left, because the store and both manager singletons
 * outlive a test.
 */
package com.evmevio.securityad.player;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.SurfaceView;

import com.evmevio.securityad.api.PreviewController;
import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.DeviceSyncManager;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The streaming engine through PlayerManager as the screens call it, on the stand-in recorder
 * (stubs/device.properties) and the stand-in cloud (stubs/cloud.properties, device 123456789).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerRig.ValidSurface.class)
public class PlayerManagerTest {
	/** What the manager reports, in order: "result ok|<error> <channel>", "stopped ...", "end ...". */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each callback appends one string ending in the player's channel index, so a test can compare
	 * the list with an exact expected sequence; "stopped" comes from onPreviewStart and "end" from
	 * onPreviewStop.
	 */
	private final PreviewListener listener = new PreviewListener() {
		public void onPreviewResult(boolean ok, int code, AbstractAdPlayer p) {
			// A failed result records its numeric code in place of "ok", so a code c on channel 1
			// shows as "result c 1".
			events.add("result " + (ok ? "ok" : code) + " " + p.getAdEntity().index);
		}

		public void onPreviewStart(AbstractAdPlayer p) {
			events.add("stopped " + p.getAdEntity().index);
		}

		public void onPreviewStop(AbstractAdPlayer p) {
			events.add("end " + p.getAdEntity().index);
		}

		public void onPreviewError(AbstractAdPlayer p) {
			events.add("error " + p.getAdEntity().index);
		}
	};
	/**
	 * A new view is made for each test, and PlayerRig.port matches a decoder port to its holder.
	 */
	private SurfaceView surface;

	@Before
	public void setUp() {
		PlayerRig.noDevices();
		// A SurfaceView needs a Context, so a fully set-up activity supplies one; the ValidSurface
		// shadow in @Config gives the view's holder a surface the players accept.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		surface = new SurfaceView(activity);
	}

	/** A test that fails midway leaves its players: they end before the next test. */
	@After
	public void stopPlayers() throws Exception {
		PlayerRig.stopPlayers();
	}

	private void waitEvent(final String event) throws Exception {
		try {
			// Polls with the main looper running, so callbacks posted to it are delivered, and
			// gives up after 20 s.
			PlayerRig.waitFor(event, 20000, () -> events.contains(event));
		} catch (AssertionError e) {
			// The rethrown error lists every event seen, which shows whether a wrong event came or
			// none at all.
			throw new AssertionError(event + " not in " + events);
		}
	}

	private int pictureWidth() throws Exception {
		// Asks the decoder port that renders this surface for its picture size; the second
		// MPInteger receives the height and is dropped.
		org.MediaPlayer.PlayM4.Player.MPInteger w = new org.MediaPlayer.PlayM4.Player.MPInteger();
		org.MediaPlayer.PlayM4.Player.getInstance().getPictureSize(PlayerRig.port(surface.getHolder()), w,
				new org.MediaPlayer.PlayM4.Player.MPInteger());
		return w.value;
	}

	@Test
	public void aNewStartOnAViewStopsTheOldPlayerFirst() throws Exception {
		DeviceConfig device = PlayerRig.addDevice("one-per-view");
		PreviewController manager = PlayerManager.getInstance();
		manager.setPreviewListener(listener);
		manager.startDevicePreview(surface, device, device.findChannel(1));
		// The second start reaches the same view before the first has reported, which is the case
		// under test.
		manager.startDevicePreview(surface, device, device.findChannel(2));
		waitEvent("result ok 2");
		// Waiting 300 ms and idling gives any late callback from the channel 1 start time to
		// arrive, so the exact list proves channel 1 never reported a result.
		Thread.sleep(300);
		PlayerRig.idle();
		assertEquals(Arrays.asList("result ok 2"), events);
		assertEquals(2, manager.getStatus(surface).index);
		manager.stopPlayer(surface);
		waitEvent("stopped 2");
		// After the stop, no decoder port is still bound to this holder, which port shows as -1.
		assertEquals(-1, PlayerRig.port(surface.getHolder()));
	}

	@Test
	public void aDeviceWithoutSubStreamIsPlayedOnItsMainStream() throws Exception {
		DeviceConfig device = PlayerRig.addDevice("main-only");
		// Reaches into the SDK singleton's device settings; an empty subResolutions array makes
		// the recorder offer no sub-stream.
		Object settings = PlayerRig.field(com.hikvision.netsdk.HCNetSDK.getInstance(), "device");
		Object sub = PlayerRig.field(settings, "subResolutions");
		set(settings, "subResolutions", new int[0]);
		try {
			CameraEntity camera = device.findChannel(1);
			// Type 1 before the start; after the start the same object reads 0, showing the
			// manager switched the channel to its main stream.
			assertEquals(1, camera.getType());
			PlayerManager.getInstance().setPreviewListener(listener);
			PlayerManager.getInstance().startDevicePreview(surface, device, camera);
			waitEvent("result ok 1");
			assertEquals(0, camera.getType());
			// The main stream's picture is 1280 pixels wide, which confirms the port decodes that
			// stream.
			assertEquals(1280, pictureWidth());
			PlayerManager.getInstance().stopPlayer(surface);
			waitEvent("stopped 1");
		} finally {
			set(settings, "subResolutions", sub);
		}
	}

	private static void set(Object o, String name, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so an inherited field is not
		// found here.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** Signs in to the cloud and lists its devices as the channel list does. */
	private static DeviceRecord cloudDevice() {
		// A false login fails the test at once, before any sync or search runs on an empty
		// account.
		assertTrue(AccountManager.getInstance().loginWithInfo(false,
				new LoginInfo(CustomApplication.getInstance(), "tester", "test1234", null, null)));
		// Syncs with the signed-in user's index code, after which the cache can be searched by
		// device name.
		DeviceSyncManager.getInstance().syncDevices(false, AccountManager.getInstance().getAccountInfo().userInfo.getIndexCode());
		DeviceRecord record = DeviceCacheManager.getInstance().findByName("123456789");
		assertNotNull(record);
		return record;
	}

	@Test
	public void aCloudChannelPlaysLiveAndItsRecordingPlaysToTheEnd() throws Exception {
		try {
			// Logging out sits in finally so a failure inside cloud still leaves the account
			// signed out.
			cloud();
		} finally {
			// signed out, as other screens expect the app to start
			AccountManager.getInstance().logout(true);
		}
	}

	private void cloud() throws Exception {
		DeviceRecord record = cloudDevice();
		ServiceEntity channel = record.findItem(1);
		PlayerManager.getInstance().setPreviewListener(listener);
		PlayerManager.getInstance().startPreview(surface, record, channel);
		waitEvent("result ok 1");
		// While live view plays, the surface is bound to a decoder port, so the index is 0 or
		// more.
		assertTrue(PlayerRig.port(surface.getHolder()) >= 0);
		PlayerManager.getInstance().stopPlayer(surface);
		waitEvent("stopped 1");

		// The playback events reuse the same strings, so the earlier live events must be cleared
		// or waitEvent would match them at once.
		events.clear();
		PreviewController playback = PlayerManager.getSharedInstance();
		playback.setPreviewListener(listener);
		Calendar from = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the times are exact.
		from.clear();
		from.set(2024, Calendar.MAY, 1, 10, 59, 55);
		// The clone is moved to 11:00:00, which makes a range of 10:59:55 to 11:00:00, five
		// seconds, short enough for the "end" event to come soon.
		Calendar to = (Calendar) from.clone();
		to.set(Calendar.MINUTE, 0);
		to.set(Calendar.HOUR_OF_DAY, 11);
		to.set(Calendar.SECOND, 0);
		playback.startPlayback(surface, record, channel, from, to, true);
		waitEvent("result ok 1");
		// Starting playback has filled the channel's item list.
		assertFalse(channel.copyItems().isEmpty());
		assertTrue(playback.pause(surface));
		assertTrue(playback.resume(surface));
		waitEvent("end 1");
		// all the data is in: pausing now only pauses the picture
		assertTrue(playback.pause(surface));
		playback.stopPlayer(surface);
		waitEvent("stopped 1");
	}
}
