/*
 * Drives the playback screen of RootActivity through its channel list activity, time picker
 * wheels, toolbar and time bar, and checks the results on window states, the playback channel
 * cache, files on storage and decoder port state. play() carries out the usual sequence: open the
 * screen, open the list, set start and end on the wheels, tap channel 1 and start. It then resumes
 * the screen and waits for window 0 to play. Before each test, storage is mounted and the device
 * store and playback choice are emptied; after each test, the players are stopped and the same
 * stores are emptied again, because all of them outlive a test.
 */
package com.evmevio.securityad.ui.control.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.wheel.WheelView;
import com.evmevio.securityad.ui.control.channel.ChannelGroup;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.util.CalendarRange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The playback screen as the program opens it from the menu: channels and a time range chosen in
 * the channel list play the stand-in recorder's recording of 2024-05-01 10:00-11:00 (channel 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlayerRig.ValidSurface.class)
public class PlaybackFragmentTest {
	/**
	 * Re-added for each test, since noDevices in the setup and teardown removes every stored
	 * device.
	 */
	private DeviceConfig device;
	/**
	 * The controller is kept, not just the activity, so tests can pause and resume the screen
	 * around the channel list.
	 */
	private ActivityController<RootActivity> root;
	private PlaybackFragment fragment;

	@Before
	public void device() throws Exception {
		// 1024 MB free on mounted storage lets capture and record write their files.
		PlayerRig.storage(1024);
		PlayerRig.noDevices();
		PlaybackChannelCache.getInstance().clear();
		// The channel list groups channels under this name, and tapChild finds the group by it.
		device = PlayerRig.addDevice("pb-nvr");
	}

	/** Streams left playing would go on for the rest of the test run, and other tests' playback screens would play the choice. */
	@After
	public void stopPlayers() throws Exception {
		PlayerRig.stopPlayers();
		PlayerRig.noDevices();
		PlaybackChannelCache.getInstance().clear();
	}

	private void openScreen() {
		root = Robolectric.buildActivity(RootActivity.class).setup();
		// Switches the main container to playback and idles so the fragment transaction commits
		// before findFragmentById reads it.
		root.get().getFragmentController().selectMenuItem(BaseFragment.MODE_PLAYBACK);
		PlayerRig.idle();
		fragment = (PlaybackFragment) root.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
	}

	/** The channel list as the title button opens it, left paused behind it as Android would. */
	private PlaybackChannelListActivity channelList(Intent intent) {
		// Pausing the screen before the list opens mirrors Android's order; root.resume() later
		// brings the screen back to act on the choice.
		root.pause();
		return Robolectric.buildActivity(PlaybackChannelListActivity.class, intent).setup().get();
	}

	/** Turns the five wheels of the open time picker to the time and lets go of the last one. */
	private static void pickTime(PlaybackChannelListActivity list, int year, int month, int day, int hour, int minute) {
		DateTimePickerController picker = list.timePickerPanel;
		PlaybackWheelScrollListener release = new PlaybackWheelScrollListener(picker);
		// Wheel items are zero-based positions: the year is looked up in the picker's list, month
		// 5 becomes item 4, day 1 becomes item 0, and hour 10 and minute 58 are items 10 and 58.
		int[] items = { picker.years.indexOf(year), month - 1, day - 1, hour, minute };
		WheelView[] wheels = { picker.yearPicker, picker.monthPicker, picker.dayPicker, picker.hourPicker, picker.minutePicker };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setCurrentItem(items[i]);
			// Each wheel is released on its own, and every release may move the other end of the
			// range.
			release.onScrollingFinished(wheels[i]);
		}
	}

	/** Taps a channel of the stand-in recorder's group (cloud devices may be listed too). */
	private void tapChild(PlaybackChannelListActivity activity, int child) {
		int group = 0;
		// Walks the groups until the name matches, because other devices' groups may come first.
		while (!device.getName().equals(((ChannelGroup) activity.allChannels.get(group)).name)) {
			group++;
		}
		ExpandableListView list = activity.channelListView;
		// A child has a flat list position only while its group is expanded.
		list.expandGroup(group);
		// The child index is zero-based, so 0 is channel 1 and 1 is channel 2.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** Opens the screen and its channel list, as the title bar's right button does. */
	private PlaybackChannelListActivity openChannelList() {
		openScreen();
		root.get().findViewById(R.id.playback_right_button).performClick();
		// The list activity is built from the intent the right button started, so it gets the same
		// extras.
		return channelList(shadowOf(root.get()).getNextStartedActivity());
	}

	/** Opens the screen, chooses channel 1 and 2024-05-01 startMinute..11:01 in the list and starts. */
	private void play(int startMinute) throws Exception {
		PlaybackChannelListActivity list = openChannelList();
		list.startTimeLayout.performClick();
		pickTime(list, 2024, 5, 1, 10, startMinute);
		list.endTimeLayout.performClick();
		pickTime(list, 2024, 5, 1, 11, 1);
		// each wheel moves the other end while the range is out of bounds: the start once more
		list.startTimeLayout.performClick();
		pickTime(list, 2024, 5, 1, 10, startMinute);
		// The end field reads 11:01, which shows the final start pick did not move it.
		assertEquals("2024-05-01  11:01", ((TextView) list.findViewById(R.id.time_end_value)).getText().toString());
		tapChild(list, 0);
		list.startButton.performClick();
		// Starting with a channel and a valid range closes the list at once.
		assertTrue(list.isFinishing());
		root.resume();
		// Window 0 gets the chosen channel and must reach PLAYING within 15 s.
		waitStatus(0, PlayState.PLAYING);
	}

	private PlayItem window(int i) {
		return (PlayItem) fragment.getWindowGroupController().getWindows().get(i);
	}

	private SurfaceView surface(int i) {
		return window(i).container.getSurfaceView();
	}

	private void waitStatus(final int i, final PlayState state) throws Exception {
		// Polls while the main looper runs, since window status changes arrive on it.
		PlayerRig.waitFor("window " + i + " " + state, 15000, () -> window(i).getStatus() == state);
	}

	private void tap(ToolbarAction action) {
		fragment.getToolbarController().toolbar.findActionButton(action).performClick();
		// Idles after the click so work posted by the action runs before the test's assertions.
		PlayerRig.idle();
	}

	private boolean selected(ToolbarAction action) {
		return fragment.getToolbarController().toolbar.isActionSelected(action);
	}

	/** A drag to the left along the time bar, which moves the time later. */
	private void dragTimeBar() {
		View bar = fragment.getTimebarController().timeBar;
		long t = SystemClock.uptimeMillis();
		// Presses at x 100 and moves to 50, then to 0, over 150 ms: a 100-pixel drag to the left.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 0, 10, 0));
	}

	private static long at(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes milliseconds, so the value can be compared with the bar's time to the
		// second.
		c.clear();
		c.set(2024, Calendar.MAY, 1, hour, minute, second);
		return c.getTimeInMillis();
	}

	private File[] files(String kind) {
		// Files are filed under today's date on the phone, not the recording's date.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		File[] list = new File(StoragePaths.getRootPath() + "/" + kind + "/" + today).listFiles();
		// A folder that does not exist yet counts as no files.
		return list == null ? new File[0] : list;
	}

	@Test
	public void theChosenChannelPlaysFromTheChosenTimeWithTheTimeBarFollowing() throws Exception {
		play(58);
		assertEquals(1, PlaybackChannelCache.getInstance().getChannels().size());
		// Playing the channel has filled its item list.
		assertFalse(window(0).deviceInfo.copyItems().isEmpty());
		final TimeBarController bar = fragment.getTimebarController();
		// the bar stands at the playing position, not at the present time
		PlayerRig.waitFor("position", 5000, () -> bar.currentTime.getTime() >= at(10, 58, 0)
				&& bar.currentTime.getTime() <= at(11, 0, 0));
	}

	@Test
	public void aRangeShorterThanAMinuteIsWidened() throws Exception {
		PlaybackChannelListActivity list = openChannelList();
		list.startTimeLayout.performClick();
		// Sets the start first, at 10:00.
		pickTime(list, 2024, 5, 1, 10, 0);
		list.endTimeLayout.performClick();
		// An end before the start pulls the start to one minute before the end, 08:59.
		pickTime(list, 2024, 5, 1, 9, 0);
		assertEquals("2024-05-01  08:59", ((TextView) list.findViewById(R.id.time_start_value)).getText().toString());
		// An end eight days after the start pulls the start to three days before the end, still at
		// 12:00.
		pickTime(list, 2024, 5, 9, 12, 0);
		assertEquals("2024-05-06  12:00", ((TextView) list.findViewById(R.id.time_start_value)).getText().toString());
		list.startButton.performClick();
		// No channel has been tapped here, and start leaves the list open.
		assertFalse(list.isFinishing());
	}

	/** Rolling the hour wheel back from 00 on the 1st of May lands on April 30, not "April 31". */
	@Test
	public void rollingTheHourBackPastMidnightOnTheFirstOfMayGivesTheThirtiethOfApril() throws Exception {
		PlaybackChannelListActivity list = openChannelList();
		list.startTimeLayout.performClick();
		pickTime(list, 2024, 5, 1, 0, 0);
		// one item back, as a short drag: the wheel rolls from 00 round to 23
		list.timePickerPanel.hourPicker.setCurrentItem(23, true);
		// The animated scroll and its finished callback run only while the looper advances, so 2 s
		// of idle lets the wheel settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The start lands on the last day of the month before, at 23:00.
		assertEquals("2024-04-30  23:00", ((TextView) list.findViewById(R.id.time_start_value)).getText().toString());
	}

	@Test
	public void aChannelChosenForOneWindowIsPlayedThere() throws Exception {
		play(30);
		PlayItem second = window(1);
		second.container.getAddChannelImageView().performClick();
		Intent intent = shadowOf(root.get()).getNextStartedActivity();
		// The extra carries the index of the window whose add button was tapped, here 1.
		assertEquals(1, intent.getIntExtra("selected_single_window_index", -1));
		PlaybackChannelListActivity list = channelList(intent);
		// Tapping a channel in single-window mode closes the list without the start button.
		tapChild(list, 1);
		assertTrue(list.isFinishing());
		root.resume();
		// channel 2 has no recording on that day
		waitStatus(1, PlayState.PLAY_FAIL);
		assertEquals(device.findChannel(2), second.deviceInfo);
		// Window 0 keeps playing, and the cache now holds one channel for each window.
		assertEquals(PlayState.PLAYING, window(0).getStatus());
		assertEquals(2, PlaybackChannelCache.getInstance().getChannels().size());
		// with nothing recorded to seek to, moving the time bar starts nothing and leaves it failed
		assertSame(second, fragment.getPlayer());
		dragTimeBar();
		assertEquals(PlayState.PLAY_FAIL, second.getStatus());
	}

	@Test
	public void pauseResumeFasterAndSlower() throws Exception {
		play(30);
		int port = PlayerRig.port(surface(0).getHolder());
		tap(ToolbarAction.PLAY_PAUSE);
		assertEquals(PlayState.PAUSE, window(0).getStatus());
		// The port's paused flag follows the play/pause button.
		assertEquals(true, PlayerRig.portState(port, "paused"));
		tap(ToolbarAction.PLAY_PAUSE);
		assertEquals(false, PlayerRig.portState(port, "paused"));

		tap(ToolbarAction.PLAY_SPEED);
		// The speed control appears only in single-window mode.
		assertTrue(fragment.isSingleWindowMode());
		fragment.getSpeedLayout().findViewById(R.id.playback_speed_fast).performClick();
		// Each tap steps the port speed by one from 0: fast gives 1, then two slows give 0 and -1.
		assertEquals(1, PlayerRig.portState(port, "speed"));
		fragment.getSpeedLayout().findViewById(R.id.playback_speed_slow).performClick();
		fragment.getSpeedLayout().findViewById(R.id.playback_speed_slow).performClick();
		assertEquals(-1, PlayerRig.portState(port, "speed"));
	}

	@Test
	public void draggingTheTimeBarPastTheRecordsSeeksToItsLastSecondsAndTheEndIsShown() throws Exception {
		play(30);
		// Dragging 100 pixels left asks for a time past the recorded data, which ends at 11:00.
		dragTimeBar();
		// The seek restarts the stream, so the window reaches PLAYING again before the time is
		// read.
		waitStatus(0, PlayState.PLAYING);
		final TimeBarController controller = fragment.getTimebarController();
		// The position must fall within the last five seconds of the recording, 10:59:55 to
		// 11:00:00.
		PlayerRig.waitFor("seek", 5000, () -> controller.currentTime.getTime() >= at(10, 59, 55)
				&& controller.currentTime.getTime() <= at(11, 0, 0));
		final String finished = root.get().getString(R.string.kPlaybackFinished);
		// Once the data runs out, the window's info text shows the finished message.
		PlayerRig.waitFor("end", 15000, () -> window(0).container.getWindowInfoText().getText().toString().contains(finished));
	}

	@Test
	public void captureRecordAndSoundOfAPlayback() throws Exception {
		// Any data source given to Android's MediaPlayer is treated as 300 ms long and prepared
		// with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		play(30);
		int port = PlayerRig.port(surface(0).getHolder());
		tap(ToolbarAction.CAPTURE_PIC);
		PlayerRig.waitFor("picture", 5000, () -> files("capture").length == 1);
		// The picture name begins with the device name and channel 1 and ends in 17 digits and
		// .jpg.
		assertTrue(files("capture")[0].getName().matches("pb-nvr_1_\\d{17}\\.jpg"));

		tap(ToolbarAction.RECORD);
		assertTrue(selected(ToolbarAction.RECORD));
		// The clip file exists as soon as recording starts.
		assertEquals(1, files("record").length);
		final File clip = files("record")[0];
		// Waits until more than 1000 bytes of stream data have been written to the clip.
		PlayerRig.waitFor("stream data", 5000, () -> clip.length() > 1000);
		tap(ToolbarAction.RECORD);
		assertFalse(selected(ToolbarAction.RECORD));

		// Sound is toggled from whatever state it started in, so the test holds only for a change
		// and its undo.
		boolean on = PlayerRig.soundOn(port);
		tap(ToolbarAction.SOUND);
		assertEquals(!on, PlayerRig.soundOn(port));
		assertEquals(!on, selected(ToolbarAction.SOUND));
		tap(ToolbarAction.SOUND);
		assertEquals(on, PlayerRig.soundOn(port));
		// Stopping the recording and toggling sound have added no second clip.
		assertEquals(1, files("record").length);
	}

	@Test
	public void digitalZoomShowsOneWindowAndPartOfItsPicture() throws Exception {
		play(30);
		// Layout mode 2 before zoom, and enlarging switches to mode 1, a single window.
		assertEquals(2, fragment.getWindowGroupController().getLayoutMode());
		tap(ToolbarAction.ENLARGE);
		assertTrue(selected(ToolbarAction.ENLARGE));
		assertEquals(1, fragment.getWindowGroupController().getLayoutMode());
		final SurfaceView sv = surface(0);
		// Touches reach the view only after layout has given it a width.
		PlayerRig.waitFor("layout", 2000, () -> sv.getWidth() > 0);
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			// Two taps at (10,10) on the surface set the zoomed region.
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		int port = PlayerRig.port(sv.getHolder());
		int[] region = PlayerRig.displayRegion(port);
		org.MediaPlayer.PlayM4.Player.MPInteger w = new org.MediaPlayer.PlayM4.Player.MPInteger();
		org.MediaPlayer.PlayM4.Player.getInstance().getPictureSize(port, w, new org.MediaPlayer.PlayM4.Player.MPInteger());
		assertNotNull(region);
		// The region is about an eighth of the picture's width, to within 2 pixels, so a
		// 1280-pixel picture gives about 160.
		assertEquals(w.value / 8.0, region[2] - region[0], 2);
		tap(ToolbarAction.ENLARGE);
		assertFalse(selected(ToolbarAction.ENLARGE));
		// Leaving zoom clears the region, so the port shows the whole picture again.
		assertNull(PlayerRig.displayRegion(port));
		assertEquals(2, fragment.getWindowGroupController().getLayoutMode());
	}

	@Test
	public void stopAllStopsTheWindowsAndForgetsTheChoice() throws Exception {
		play(30);
		tap(ToolbarAction.STOP_ALL);
		// Stop all puts window 0 back to IDLE and empties the playback choice, so the next screen
		// plays nothing.
		waitStatus(0, PlayState.IDLE);
		assertTrue(PlaybackChannelCache.getInstance().getChannels().isEmpty());
	}
}
