/*
 * Drives RootActivity's live view screen against a device and channels that PlayerRig registers,
 * and checks the windows, the toolbar actions and the screens they open. Before each test the
 * storage is set, old devices are removed and one device named "lv-nvr" is added. open() places
 * channels in windows, builds RootActivity and returns only once every placed window plays.
 * Teardown stops all players and removes the devices again. Files from capture and record are read
 * from today's folders under the storage root, and stream-type choices are read back from database
 * rows. Results that arrive after the triggering call are awaited through PlayerRig.waitFor, each
 * with a time limit.
 */
package com.evmevio.securityad.ui.control.liveview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.cache.model.SyncState;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.service.media.talk.VoiceTalkManager;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.channel.ChannelGroup;
import com.evmevio.securityad.ui.control.channel.ChannelListActivity;
import com.evmevio.securityad.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.evmevio.securityad.ui.control.liveview.quality.CustomQualityActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.util.ViewUtils;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import org.MediaPlayer.PlayM4.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The live view screen as the program opens it (RootActivity's first menu item), playing channels
 * of the stand-in recorder that the channel cache holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlayerRig.ValidSurface.class)
public class LiveViewFragmentTest {
	private DeviceConfig device;
	private ActivityController<RootActivity> controller;
	private RootActivity activity;
	private LiveViewFragment fragment;
	/**
	 * The date uses the yyyy-MM-dd form of the day folders. The US locale keeps the digits ASCII
	 * whatever the default locale is.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

	@Before
	public void device() throws Exception {
		// Gives enough free storage for capture and record. Tests lower it later to reach the
		// low-space paths.
		PlayerRig.storage(1024);
		// Removes devices left behind by an earlier test before this test adds its own.
		PlayerRig.noDevices();
		device = PlayerRig.addDevice("lv-nvr");
	}

	/** Streams left playing would go on for the rest of the test run, and other tests' main screens would play the windows. */
	@After
	public void stopPlayers() throws Exception {
		PlayerRig.stopPlayers();
		PlayerRig.noDevices();
	}

	/** Opens the app's main screen (live view) with the given channels in windows 0, 1, ... */
	private void open(int... channels) throws Exception {
		for (int i = 0; i < channels.length; i++) {
			// Each channel is saved into window i before the screen is built, so the fragment
			// finds it when it opens.
			PlayerRig.placeChannel(device, channels[i], i);
		}
		controller = Robolectric.buildActivity(RootActivity.class).setup();
		activity = controller.get();
		// The live view is the fragment that the main screen puts in its container first.
		fragment = (LiveViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		for (int i = 0; i < channels.length; i++) {
			// Waiting here lets every test start from windows that are already playing.
			waitStatus(i, PlayState.PLAYING);
		}
	}

	private PlayItem window(int i) {
		// The list holds the windows of every page, and index i is the same slot that placeChannel
		// filled.
		return (PlayItem) fragment.windowManager.getWindows().get(i);
	}

	private SurfaceView surface(int i) {
		return window(i).container.getSurfaceView();
	}

	private void waitStatus(final int i, final PlayState state) throws Exception {
		// The 15-second limit leaves time for a login and for a stream to start.
		PlayerRig.waitFor("window " + i + " " + state, 15000, () -> window(i).getStatus() == state);
	}

	private void tap(ToolbarAction action) {
		fragment.viewHolder.getPortraitToolbar().findActionButton(action).performClick();
		// Idling runs the work the action posted, so assertions see its effect.
		PlayerRig.idle();
	}

	private boolean selected(ToolbarAction action) {
		return fragment.viewHolder.getPortraitToolbar().isActionSelected(action);
	}

	private File[] files(String kind) {
		// listFiles returns null when the day folder does not exist yet, so an empty array is
		// returned instead.
		File[] list = new File(StoragePaths.getRootPath() + "/" + kind + "/" + today).listFiles();
		return list == null ? new File[0] : list;
	}

	@Test
	public void savedWindowsPlayWhenTheScreenOpens() throws Exception {
		open(1, 2);
		// A non-negative port means the surface is bound to a player port.
		assertTrue(PlayerRig.port(surface(0).getHolder()) >= 0);
		assertTrue(PlayerRig.port(surface(1).getHolder()) >= 0);
		// Window 2 was never given a channel, so it stays idle.
		assertEquals(PlayState.IDLE, window(2).getStatus());
		assertWindowsInPlayArea(4);
	}

	/**
	 * The windows of the shown page lie in the play area, between the title bar and the control
	 * bar, and fill its width, centred in its height.
	 */
	private void assertWindowsInPlayArea(int count) {
		// Lets layout settle before any bounds are measured.
		AppRig.idle(100);
		Rect area = bounds(activity.findViewById(R.id.liveview_play_container));
		Rect grid = new Rect();
		int shown = 0;
		// Only windows that are shown and overlap the area are counted. Windows of other pages lie
		// outside it and are skipped.
		for (int i = 0; i < fragment.windowManager.getWindows().size(); i++) {
			Rect window = bounds(window(i).container);
			if (window(i).container.isShown() && Rect.intersects(area, window)) {
				assertTrue("window " + i + " " + window + " outside " + area, area.contains(window));
				// The union of the counted windows is the grid, and it must be as wide as the
				// area.
				grid.union(window);
				shown++;
			}
		}
		assertEquals(count, shown);
		assertEquals(area.width(), grid.width());
		// the program takes the status bar off the display's height; Robolectric shows none
		assertEquals(grid + " in " + area, grid.top - area.top, area.bottom - grid.bottom, ViewUtils.getStatusBarHeight(activity));
	}

	private static Rect bounds(View view) {
		// Both the area and the windows are measured in window coordinates, so their rectangles
		// can be compared.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** The main screen is stopped while the full-screen list is open, and restarted before the result. */
	@Test
	public void aChannelPickedInTheChannelListPlaysInItsWindow() throws Exception {
		open(1, 2);
		// Tapping the add icon of empty window 3 asks the channel list for a result and passes the
		// index of that window.
		window(3).container.getAddChannelImageView().performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChannelListActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(3, request.intent.getIntExtra("selected_window_index", -1));
		// The main screen is paused and stopped before the list is built, as when a full-screen
		// activity covers it.
		controller.pause().stop();
		ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, request.intent).setup().get();
		int group = 0;
		// The list orders groups its own way, so the device's group is found by its name.
		while (!"lv-nvr".equals(((ChannelGroup) list.allChannels.get(group)).name)) {
			group++;
		}
		list.channelListView.expandGroup(group);
		// Child 2 of the device's group is the channel that findChannel(33) returns below.
		int pos = list.channelListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 2));
		list.channelListView.performItemClick(null, pos, 0);
		// 444 is the result code the list sets for a pick, and it is passed back unchanged below.
		assertEquals(444, shadowOf(list).getResultCode());
		// Restart and start come before receiveResult and resume comes after it, the order an
		// activity goes through when a result returns.
		controller.restart().start();
		shadowOf(activity).receiveResult(request.intent, 444, shadowOf(list).getResultIntent());
		controller.resume();
		waitStatus(3, PlayState.PLAYING);
		// Window 0 keeps channel 1, so the pick filled only window 3.
		assertEquals(device.findChannel(33), window(3).deviceInfo);
		assertEquals(device.findChannel(1), window(0).deviceInfo);
		// The cache now holds three entries: channels 1 and 2 and the picked channel.
		assertEquals(3, MemoryChannelCache.getInstance().size());
	}

	@Test
	public void oneWindowModePlaysOnlyTheShownPage() throws Exception {
		open(1, 2);
		activity.findViewById(R.id.liveview_page_one_img).performClick();
		// Mode 1 shows one window per page, so window 1 moves off the shown page.
		assertEquals(1, fragment.windowManager.getWindowGroup().getWindowMode());
		// A window that is not on the shown page stops playing.
		waitStatus(1, PlayState.IDLE);
		assertEquals(PlayState.PLAYING, window(0).getStatus());
		// A leftward swipe moves to page 1, where window 1 plays and window 0 stops.
		swipe(-1);
		assertEquals(1, fragment.windowManager.getWindowGroup().getCurrentPage());
		waitStatus(1, PlayState.PLAYING);
		waitStatus(0, PlayState.IDLE);
		// back to the first page, not into the main menu
		swipe(1);
		assertEquals(0, fragment.windowManager.getWindowGroup().getCurrentPage());
		assertTrue(menuShut());
		waitStatus(0, PlayState.PLAYING);
	}

	/** The main menu has not slid the screen's content aside. */
	private boolean menuShut() {
		// A left edge of 0 means the menu has not slid the content layout aside.
		return activity.findViewById(R.id.main_content_layout).getLeft() == 0;
	}

	/** A finger across the middle of the window grid, rightward (1) or leftward (-1). */
	private void swipe(int direction) {
		// The finger starts 100 px to one side of the grid's centre and ends 100 px to the other
		// side. For direction -1 it runs from x + 100 to x - 100.
		Rect grid = bounds(fragment.windowManager.getWindowGroup());
		float x = grid.exactCenterX(), y = grid.exactCenterY();
		AppRig.drag(activity, x - direction * 100, y, x + direction * 100, y, true);
		PlayerRig.idle();
	}

	@Test
	public void stopAllStopsEveryWindowAndASecondTapReplays() throws Exception {
		open(1, 2);
		tap(ToolbarAction.STOP_ALL);
		// Stop-all stays selected while the windows are stopped, and the second tap clears it and
		// replays them.
		assertTrue(selected(ToolbarAction.STOP_ALL));
		waitStatus(0, PlayState.IDLE);
		waitStatus(1, PlayState.IDLE);
		tap(ToolbarAction.STOP_ALL);
		assertFalse(selected(ToolbarAction.STOP_ALL));
		waitStatus(0, PlayState.PLAYING);
		waitStatus(1, PlayState.PLAYING);
	}

	@Test
	public void captureSavesThePictureAndItsThumbnailUnderTheChannelsName() throws Exception {
		// Any source the shadow media player opens reports 300 ms and no preparation delay, as in
		// LocalPlayActivityTest.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		open(1);
		tap(ToolbarAction.CAPTURE_PIC);
		PlayerRig.waitFor("picture", 5000, () -> files("capture").length == 1);
		String name = files("capture")[0].getName();
		// The name is the device name, the channel number and 17 digits, and a thumbnail with the
		// same name must exist under the image path.
		assertTrue(name, name.matches("lv-nvr_1_\\d{17}\\.jpg"));
		assertTrue(new File(StoragePaths.getImagePath(), name).isFile());

		// With storage set to 50, the next capture is refused with the insufficient-space toast.
		PlayerRig.storage(50);
		tap(ToolbarAction.CAPTURE_PIC);
		assertEquals(activity.getString(R.string.kExternalStoragyInsufficientSpace), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordWritesAClipUntilStoppedOrStorageRunsLow() throws Exception {
		open(1);
		tap(ToolbarAction.RECORD);
		assertTrue(selected(ToolbarAction.RECORD));
		// Starting a recording marks the window's channel entry and creates one clip file in
		// today's record folder straight away.
		assertTrue(window(0).deviceInfo.recordOn);
		assertEquals(1, files("record").length);
		final File clip = files("record")[0];
		assertTrue(clip.getName(), clip.getName().matches("lv-nvr_1_\\d{17}\\.mp4"));
		// More than 1000 bytes shows that stream data is being written and not only a header.
		PlayerRig.waitFor("stream data", 5000, () -> clip.length() > 1000);
		tap(ToolbarAction.RECORD);
		assertFalse(selected(ToolbarAction.RECORD));
		// After the second tap the size must not change over 300 ms, which shows the writing has
		// stopped.
		long size = clip.length();
		Thread.sleep(300);
		assertEquals(size, clip.length());

		// at 128 MB free the recording stops by itself
		tap(ToolbarAction.RECORD);
		assertTrue(selected(ToolbarAction.RECORD));
		// Lowering storage to 100 takes it under the 128 MB point named above, so the recording
		// ends by itself and the button is cleared.
		PlayerRig.storage(100);
		PlayerRig.waitFor("recording stopped", 5000, () -> !window(0).deviceInfo.recordOn);
		assertFalse(selected(ToolbarAction.RECORD));

		// without storage it refuses
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(ToolbarAction.RECORD);
		assertFalse(selected(ToolbarAction.RECORD));
		assertEquals(activity.getString(R.string.kExternalStoragyDisable), ShadowToast.getTextOfLatestToast());
		assertEquals(2, files("record").length);
	}

	@Test
	public void soundIsOnWhenPlayingAndTurnsOffWithoutRecording() throws Exception {
		open(1);
		// Sound comes on as soon as a window plays. The toggle is checked both on the toolbar and
		// on the port.
		int port = PlayerRig.port(surface(0).getHolder());
		assertTrue(selected(ToolbarAction.SOUND));
		assertTrue(PlayerRig.soundOn(port));
		tap(ToolbarAction.SOUND);
		assertFalse(selected(ToolbarAction.SOUND));
		assertFalse(PlayerRig.soundOn(port));
		// Turning the sound off must not create a recording file.
		assertEquals(0, files("record").length);
		tap(ToolbarAction.SOUND);
		assertTrue(selected(ToolbarAction.SOUND));
		assertTrue(PlayerRig.soundOn(port));
	}

	@Test
	public void digitalZoomShowsThePartOfThePictureAroundTheDoubleTap() throws Exception {
		open(1, 2);
		tap(ToolbarAction.ENLARGE);
		assertTrue(selected(ToolbarAction.ENLARGE));
		assertEquals(1, fragment.windowManager.getWindowGroup().getWindowMode());
		SurfaceView sv = surface(0);
		// Waits for the layout after the mode change, seen as a width that is set and differs from
		// the height, before taking the centre point.
		PlayerRig.waitFor("layout", 2000, () -> sv.getWidth() > 0 && sv.getWidth() != sv.getHeight());
		float x = sv.getWidth() / 2f;
		float y = sv.getHeight() / 2f;
		// Two down-and-up pairs at the same point make a double tap.
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		int port = PlayerRig.port(sv.getHolder());
		// The region holds left, top, right and bottom in picture pixels. It is null when no zoom
		// applies, as the check after leaving zoom shows.
		int[] region = PlayerRig.displayRegion(port);
		Player.MPInteger w = new Player.MPInteger();
		Player.MPInteger h = new Player.MPInteger();
		Player.getInstance().getPictureSize(port, w, h);
		assertNotNull(region);
		// eight times: an eighth of the picture, centred where the finger was
		assertEquals(w.value / 8.0, region[2] - region[0], 2);
		assertEquals(h.value / 8.0, region[3] - region[1], 2);
		// For example, a picture 1280 wide gives a region 160 wide whose middle is at 640, each
		// within 2 pixels.
		assertEquals(w.value / 2.0, (region[0] + region[2]) / 2.0, 2);
		assertEquals(h.value / 2.0, (region[1] + region[3]) / 2.0, 2);

		tap(ToolbarAction.ENLARGE);
		assertFalse(selected(ToolbarAction.ENLARGE));
		assertNull(PlayerRig.displayRegion(port));
		// Leaving zoom returns the page to window mode 2.
		assertEquals(2, fragment.windowManager.getWindowGroup().getWindowMode());
	}

	@Test
	public void ptzMovesTheCameraAndChecksThePresetNumber() throws Exception {
		open(1, 2);
		tap(ToolbarAction.PTZ);
		// PTZ shows only the chosen window, and that window must lie inside the play area.
		assertTrue(fragment.ptzControl.isPtzActive());
		assertEquals(1, fragment.windowManager.getWindowGroup().getWindowMode());
		assertWindowsInPlayArea(1);
		activity.findViewById(R.id.ptz_auto).performClick();
		// Each tap toggles auto pan, and both states are awaited because they arrive later.
		PlayerRig.waitFor("auto pan", 5000, () -> fragment.ptzControl.isAutoActive());
		activity.findViewById(R.id.ptz_auto).performClick();
		PlayerRig.waitFor("auto pan off", 5000, () -> !fragment.ptzControl.isAutoActive());

		// a pan to the right goes on while the finger is held, and the menu stays shut
		Rect frame = bounds(window(0).container.getPTZPopFrame());
		View right = window(0).container.findViewById(R.id.arrow_right);
		float x = frame.exactCenterX(), y = frame.exactCenterY();
		// The drag leaves the finger down. The up event is dispatched by hand below to end the
		// hold.
		AppRig.drag(activity, x - 100, y, x + 100, y, false);
		AppRig.idle(1100);
		assertTrue(right.isShown());
		assertTrue(menuShut());
		long t = SystemClock.uptimeMillis();
		// The up event goes through the decor view so that it reaches the view holding the
		// gesture.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 100, y, 0));
		AppRig.idle(1100);
		assertFalse(right.isShown());

		activity.findViewById(R.id.ptz_preset_point).performClick();
		assertTrue(fragment.ptzControl.isPresetPanelOpen());
		// Setting all three pickers to 0 makes preset number 0, which must be refused with the
		// range toast.
		fragment.ptzControl.hundredsPicker.setCurrentItem(0);
		fragment.ptzControl.tensPicker.setCurrentItem(0);
		fragment.ptzControl.onesPicker.setCurrentItem(0);
		activity.findViewById(R.id.ptz_pop_preset_set).performClick();
		assertEquals(activity.getString(R.string.kPresetPositionRange), ShadowToast.getTextOfLatestToast());

		tap(ToolbarAction.PTZ);
		assertFalse(fragment.ptzControl.isPtzActive());
		assertEquals(2, fragment.windowManager.getWindowGroup().getWindowMode());
	}

	@Test
	public void voiceTalkStartsAndStopsOnTheWindowsDevice() throws Exception {
		open(1);
		tap(ToolbarAction.VOICE_TALK);
		assertTrue(selected(ToolbarAction.VOICE_TALK));
		assertTrue(VoiceTalkManager.getInstance().isTalking());
		// The talk channel reported is the device's login id.
		assertEquals(device.loginId, VoiceTalkManager.getInstance().getTalkChannel());
		tap(ToolbarAction.VOICE_TALK);
		assertFalse(selected(ToolbarAction.VOICE_TALK));
		assertFalse(VoiceTalkManager.getInstance().isTalking());
	}

	@Test
	public void clearQualityReplaysTheMainStreamAndIsKept() throws Exception {
		open(1);
		// The window opens on type 1, which the quality panel shows as fluent. Choosing clear sets
		// type 0, and the window replays at a picture width of 1280.
		assertEquals(1, window(0).deviceInfo.getType());
		tap(ToolbarAction.QUALITY);
		assertTrue(fragment.qualityControl.isOpen());
		assertTrue(activity.findViewById(R.id.quality_fluent).isSelected());
		activity.findViewById(R.id.quality_clear).performClick();
		assertTrue(activity.findViewById(R.id.quality_clear).isSelected());
		assertEquals(0, window(0).deviceInfo.getType());
		PlayerRig.waitFor("main stream", 15000, () -> window(0).getStatus() == PlayState.PLAYING
				&& PlayerRig.port(surface(0).getHolder()) >= 0 && width(surface(0)) == 1280);
		// The choice is also stored in the database for channel 1.
		assertEquals(0, storedType(1));
	}

	private static int width(SurfaceView sv) throws Exception {
		// Reads the picture width of the port the surface is bound to. The height is read into a
		// value that is then dropped.
		Player.MPInteger w = new Player.MPInteger();
		Player.getInstance().getPictureSize(PlayerRig.port(sv.getHolder()), w,
				new Player.MPInteger());
		return w.value;
	}

	@Test
	public void alarmOutputsOfTheDeviceAreListedAndSwitched() throws Exception {
		open(1);
		tap(ToolbarAction.ALARM);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AlarmOutputActivity.class.getName(), request.intent.getComponent().getClassName());
		AlarmOutputActivity outputs = Robolectric.buildActivity(AlarmOutputActivity.class, request.intent).setup().get();
		ListView list = (ListView) outputs.findViewById(R.id.alarm_output_listview);
		// The device reports two outputs, and the first is named "Siren".
		assertEquals(2, list.getAdapter().getCount());
		View siren = list.getAdapter().getView(0, null, list);
		assertEquals("Siren", ((TextView) siren.findViewById(R.id.alarm_output_textview)).getText().toString());
		siren.findViewById(R.id.alarm_output_switch).performClick();
		// The output is checked as the device reports it, not by the switch's look.
		assertTrue(deviceOutputOn(0));
		// The row is built again from the adapter after the first tap, so the second tap acts on
		// the row's new state.
		siren = list.getAdapter().getView(0, null, list);
		siren.findViewById(R.id.alarm_output_switch).performClick();
		assertFalse(deviceOutputOn(0));
	}

	/** The output's state as the device reports it. */
	private boolean deviceOutputOn(int output) {
		NET_DVR_ALARMOUTSTATUS_V30 status = new NET_DVR_ALARMOUTSTATUS_V30();
		// The SDK call must succeed, and output i counts as on only when its entry is 1.
		assertTrue(HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(device.loginId, status));
		return status.Output[output] == 1;
	}

	@Test
	public void customQualityIsWrittenToTheDeviceAndTheNewStreamTypeKept() throws Exception {
		// Channel 1's compression settings are read after the login that open() makes and written
		// back in finally, so the change does not reach other tests.
		NET_DVR_COMPRESSIONCFG_V30 before = new NET_DVR_COMPRESSIONCFG_V30();
		open(1);
		assertTrue(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.loginId, HCNetSDK.NET_DVR_GET_COMPRESSCFG_V30, 1, before));
		try {
			tap(ToolbarAction.QUALITY);
			activity.findViewById(R.id.quality_custom).performClick();
			ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
			CustomQualityActivity custom = Robolectric.buildActivity(CustomQualityActivity.class, request.intent).setup().get();
			ExpandableListView list = (ExpandableListView) custom.findViewById(R.id.quality_custom_expandablelistview);
			pick(list, 0, 0);
			// Group 0 takes its first child, and group 3 takes the child whose text contains
			// "1024".
			pick(list, 3, child(list, 3, "1024"));
			custom.findViewById(R.id.custom_quality_confirm_btn).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			PlayerRig.idle();
			assertEquals(666, shadowOf(custom).getResultCode());
			shadowOf(activity).receiveResult(request.intent, 666, shadowOf(custom).getResultIntent());

			NET_DVR_COMPRESSIONCFG_V30 after = new NET_DVR_COMPRESSIONCFG_V30();
			HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.loginId, HCNetSDK.NET_DVR_GET_COMPRESSCFG_V30, 1, after);
			// The expected value is the top bit set over 1024 * 1024 = 1048576.
			assertEquals(0x80000000 | 1024 * 1024, after.mainStream.bitrate);
			assertEquals(0, window(0).deviceInfo.getType());
			assertEquals(0, storedType(1));
			PlayerRig.waitFor("main stream", 15000, () -> window(0).getStatus() == PlayState.PLAYING
					&& PlayerRig.port(surface(0).getHolder()) >= 0 && width(surface(0)) == 1280);
		} finally {
			HCNetSDK.getInstance().NET_DVR_SetDVRConfig(device.loginId, HCNetSDK.NET_DVR_SET_COMPRESSCFG_V30, 1, before);
		}
	}

	private static void pick(ExpandableListView list, int group, int child) {
		// Expanding the group first puts its children into the flat list, so getFlatListPosition
		// can find them.
		list.expandGroup(group);
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, pos, 0);
	}

	private static int child(ExpandableListView list, int group, String text) {
		// Children are matched by the joined text of all their views, since a row's text may be
		// split over several TextViews.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			View v = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
			if (texts(v).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static String texts(View v) {
		// Recurses through the view tree and puts a space after each child's text, so neighbouring
		// texts do not run together.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return b.toString();
	}

	private int storedType(int channel) {
		int stored = -1;
		// Rows whose retries equals the channel give their level. The last matching row wins, and
		// -1 comes back when no row matches.
		for (Object o : DatabaseManager.getInstance().queryByTimestamp(device.getId())) {
			SyncState row = (SyncState) o;
			if (row.retries == channel) {
				stored = row.level;
			}
		}
		return stored;
	}

	@Test
	public void screenOffStopsTheWindowsAndScreenOnReplaysThem() throws Exception {
		open(1);
		// Screen off and screen on are broadcast to the application, and the window is expected to
		// stop and then play again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitStatus(0, PlayState.IDLE);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitStatus(0, PlayState.PLAYING);
	}
}
