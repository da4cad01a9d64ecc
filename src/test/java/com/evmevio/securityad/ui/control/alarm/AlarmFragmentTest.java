/*
 * Exercises the alarm screen of RootActivity: reading, deleting and clearing pushed alarms, the
 * linkage dialog that opens live view or playback of an alarm's channel, and the push settings
 * entry with and without a connection. Alarms come in through AppRig.push and are checked on the
 * list rows. The screen is reached through openAlarms, which builds the activity once per test and
 * then re-reads the list after every switch back to the alarm menu item. setUp gives fresh stores,
 * and stopPlayers ends the players and clears the windows and playback choice that the linkage
 * tests leave in the singleton caches.
 */
package com.evmevio.securityad.ui.control.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.ui.control.liveview.LiveViewFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.playback.PlaybackFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Instant;

/**
 * The alarm list: mark read, delete one, clear all; from an alarm to live view or playback of its
 * channel; the push settings entry is off where the phone has no push service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerRig.ValidSurface.class)
public class AlarmFragmentTest {
	/**
	 * Built on the first openAlarms call of a test and reused afterwards, so a test can leave the
	 * alarm screen and come back to the same activity.
	 */
	private RootActivity root;
	/**
	 * Re-read by each openAlarms call, because returning to the alarm screen builds its views
	 * again.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppRig.freshStores();
	}

	/** The alarm's channel plays in live view or playback: its players end within the test, its windows go. */
	@After
	public void stopPlayers() throws Exception {
		PlayerRig.stopPlayers();
		PlayerRig.noDevices();
		PlaybackChannelCache.getInstance().clear();
	}

	@Test
	public void alarmsAreMarkedReadDeletedAndCleared() throws Exception {
		// The device must exist in the store before an alarm arrives, since an alarm names its
		// device only by serial.
		DeviceConfig device = AppRig.alarmDevice("Shop");
		openAlarms();
		assertEquals(View.VISIBLE, root.findViewById(R.id.no_info_layout).getVisibility());
		// Payload fields are comma-separated and begin with the device serial and a UTC instant;
		// the two alarms differ in type, time and third field.
		AppRig.push("VMD", device.getSerialNumber() + ",2024-05-01T10:00:00Z,1,x", true);
		AppRig.push("videoloss", device.getSerialNumber() + ",2024-05-01T11:00:00Z,2,x", true);
		// The rows appear after the push is processed, so the test polls the list for up to 3 s.
		AppRig.waitFor("two alarms", 3000, () -> list.getChildCount() == 2);
		assertEquals(View.GONE, root.findViewById(R.id.no_info_layout).getVisibility());
		assertTrue(root.findViewById(R.id.alarm_empty_imageview).isShown());
		// with alarms listed, the push settings stay on screen and open
		tap(R.id.show_alarm_setting_list_textview);
		assertEquals(AlarmSettingActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		// Tapping a row changes its text from the first colour to the second; the assertions pin
		// both values, which is how the mark-read state shows on screen.
		assertEquals(Color.parseColor("#CA2C32"), row(0).getCurrentTextColor());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppRig.idle(100);
		assertEquals(Color.parseColor("#404040"), row(0).getCurrentTextColor());

		// After the first row is deleted, the text of the second row should move up to position 0.
		String kept = row(1).getText().toString();
		// A long press on the row asks for confirmation, and the row is deleted only when confirm
		// taps the positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		confirm();
		AppRig.waitFor("one alarm left", 3000, () -> list.getAdapter().getCount() == 1);
		AppRig.idle(100);
		assertEquals(kept, row(0).getText().toString());

		tap(R.id.alarm_empty_imageview);
		confirm();
		AppRig.waitFor("an empty list", 3000, () -> list.getAdapter().getCount() == 0);
		// After a clear, the empty-state layout shows and the clear-all button hides, but the
		// settings entry stays.
		assertTrue(root.findViewById(R.id.no_info_layout).isShown());
		assertFalse(root.findViewById(R.id.alarm_empty_imageview).isShown());
		assertTrue(root.findViewById(R.id.show_alarm_setting_list_textview).isShown());
	}

	/** The alarm names its device by serial, which finds the device and its channel. */
	@Test
	public void anAlarmOpensLiveViewOrPlaybackOfItsChannel() throws Exception {
		DeviceConfig device = AppRig.alarmDevice("Shop");
		openAlarms();
		AppRig.push("VMD", device.getSerialNumber() + ",2024-05-01T10:00:00Z,1,x", true);
		AppRig.waitFor("the alarm", 3000, () -> list.getChildCount() == 1);

		Dialog dialog = link();
		// The dialog text is the device name, a hyphen, the channel name and the alarm type in
		// brackets.
		assertEquals("Shop-Front Door[" + root.getString(R.string.kMotionDetectionAlarm) + "]",
				((TextView) dialog.findViewById(R.id.alarm_linkage_describle_textview)).getText().toString());
		dialog.findViewById(R.id.alarm_linkage_liveview_textview).performClick();
		AppRig.idle(500);
		assertFalse(dialog.isShowing());
		assertSame(LiveViewFragment.class, shown());
		// Live view has placed a window whose device id is the alarm's device.
		assertEquals(device.getId(), ((MemoryChannel) MemoryChannelCache.getInstance().getAll().get(0)).getDeviceId());

		// openAlarms reuses the same root and switches back to the alarm menu item.
		openAlarms();
		link().findViewById(R.id.alarm_linkage_playback_textview).performClick();
		AppRig.idle(500);
		assertSame(PlaybackFragment.class, shown());
		PlaybackMemoryChannel played = (PlaybackMemoryChannel) PlaybackChannelCache.getInstance().getChannels().get(0);
		// The playback channel keeps the device id in its timestamp field, which is what the
		// assertion compares.
		assertEquals(device.getId(), played.getTimestamp());
		// the device's local time read in the phone's zone, from 30 s before to 120 s after
		long alarmTime = Instant.parse("2024-05-01T10:00:00Z").toEpochMilli()
				- java.util.TimeZone.getDefault().getOffset(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli());
		// The start lies 30 s before that instant, with 1 s allowed for rounding, and 30 s plus
		// 120 s gives the 150000 ms span.
		assertTrue(Math.abs(played.getStart() - (alarmTime - 30000)) < 1000);
		assertEquals(150000, played.getEnd() - played.getStart());
	}

	@Test
	public void withoutPushOnThePhoneTheSettingsAreOff() throws Exception {
		// With the checker reporting no connection, opening the alarms shows a toast and disables
		// the settings entry.
		CustomApplication.getInstance().getConnectionChecker().connected = false;
		openAlarms();
		assertEquals(root.getString(R.string.kNonsupportGCM), ShadowToast.getTextOfLatestToast());
		assertFalse(root.findViewById(R.id.show_alarm_setting_list_textview).isEnabled());

		// The activity is reused, so reopening the alarm screen must apply the restored connection
		// and enable the entry again.
		CustomApplication.getInstance().getConnectionChecker().connected = true;
		openAlarms();
		root.findViewById(R.id.show_alarm_setting_list_textview).performClick();
		Intent next = shadowOf(root).getNextStartedActivity();
		assertEquals(AlarmSettingActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Coming back to the alarms makes the list's views again, but no second store listener. */
	@Test
	public void returningToTheAlarmsAddsNoSecondStoreListener() throws Exception {
		openAlarms();
		// Counts CloudMessageManager's listeners after the first visit, so a leak on return would
		// show as a larger count.
		int listeners = storeListeners();
		root.findViewById(R.id.menu_item_liveview).performClick();
		AppRig.idle(300);
		openAlarms();
		assertSame(AlarmFragment.class, shown());
		assertEquals(listeners, storeListeners());
	}

	private static int storeListeners() throws Exception {
		// Reads the private listener list by reflection, because no accessor exists for it.
		return ((java.util.List<?>) PlayerRig.field(CloudMessageManager.getInstance(), "changeListeners")).size();
	}

	private void openAlarms() {
		if (root == null) {
			root = Robolectric.buildActivity(RootActivity.class, new Intent()).setup().get();
		}
		root.findViewById(R.id.menu_item_alarm).performClick();
		// The 300 ms idle lets the fragment switch commit before the list is looked up.
		AppRig.idle(300);
		list = root.findViewById(R.id.alarm_list);
	}

	/** Only a view the user sees can be tapped. */
	private void tap(int id) {
		View view = root.findViewById(id);
		// Both checks fail the test if the view is hidden or disabled, and performClick returns
		// true only when a click listener handled the tap.
		assertTrue(view.isShown() && view.isEnabled());
		assertTrue(view.performClick());
	}

	private TextView row(int position) {
		// Reads the description text of the visible row at that position.
		return list.getChildAt(position).findViewById(R.id.alarm_describle_textview);
	}

	private Dialog link() {
		// Idles before the tap so the rows exist, and after it so the dialog is shown.
		AppRig.idle(100);
		list.getChildAt(0).findViewById(R.id.alarm_link_imageview).performClick();
		AppRig.idle(100);
		// Takes the most recently created dialog, which is the linkage dialog opened by the link
		// icon.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void confirm() {
		// Confirms the latest alert dialog, which is the one the delete or clear action just
		// opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRig.idle(50);
	}

	private Class<?> shown() {
		// The fragment in the main container shows which screen the bottom menu or a link opened.
		return root.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getClass();
	}
}
