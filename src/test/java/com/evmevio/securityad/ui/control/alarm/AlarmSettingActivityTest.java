/*
 * Checks the per-device alarm push switch against local servers for the recorder, the DDNS service
 * and the push service. Setup starts those servers, clears the stores and runs the push
 * registration on the test thread, so a hardware code and app label exist before any switch is
 * touched. Turning push on must set the device's alarm host and list its serial for this phone's
 * user on the DDNS side, and turning it off must undo both. An unreachable device is refused with
 * a toast and keeps its switch off.
 */
package com.evmevio.securityad.ui.control.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.*;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.app.core.GcmRegisterThread;
import com.evmevio.securityad.entity.DeviceConfig;

import local.server.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alarm push on and off per device: through the device, the DDNS and the push stand-in servers;
 * a device that cannot be reached is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingActivityTest {

	@Before
	public void setUp() throws Exception {
		// The servers are started before anything in the test connects.
		LocalServers.start();
		AppRig.freshStores();
		// the push registration the loading screen starts
		new GcmRegisterThread(CustomApplication.getInstance().getConnectionChecker()).run();
	}

	@Test
	public void pushIsTurnedOnAndOffThroughTheServers() throws Exception {
		// Port 8000 is where the local recorder listens. This device is then the only row on the
		// settings screen.
		final DeviceConfig device = AppRig.addDevice("Alarm NVR", 8000);
		View row = settingRow();
		assertEquals("Alarm NVR", ((TextView) row.findViewById(R.id.alarm_setting_device_name_textview)).getText().toString());
		ImageView switchView = (ImageView) row.findViewById(R.id.alarm_setting_imageview);
		assertEquals(R.drawable.switch_off_btn, shadowOf(switchView.getDrawable()).getCreatedFromResId());

		switchView.performClick();
		// The icon flips as soon as the click happens, before the background work finishes.
		assertEquals(R.drawable.switch_on_btn, shadowOf(switchView.getDrawable()).getCreatedFromResId());
		AppRig.waitFor("push on", 10000, () -> device.alarmPush == 1);
		// The phone's push user is the hardware code and the app label joined by a fixed
		// separator, and the DDNS server lists devices under that user.
		String user = AppPreferences.getInstance().getHardwareCode() + "@#$" + CustomApplication.getInstance().getAppInfo().getAppLabel();
		assertEquals("alarm.ddns-service.example", LocalServers.device().getAlarmHost());
		assertTrue(LocalServers.ddns().getDevices(user).contains(device.getSerialNumber()));

		switchView.performClick();
		// the switch's task ends when its wait dialog goes (after the push server is told)
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog is taken right after the click, while it is still the latest one. The
		// off state only counts once that dialog has closed.
		AppRig.waitFor("push off", 10000, () -> device.alarmPush == 0 && !wait.isShowing());
		AppRig.idle(100);
		// Turning push off clears the alarm host on the device and takes the serial off the user's
		// DDNS list.
		assertEquals("", LocalServers.device().getAlarmHost());
		assertFalse(LocalServers.ddns().getDevices(user).contains(device.getSerialNumber()));
		assertEquals(R.drawable.switch_off_btn, shadowOf(switchView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aDeviceThatCannotBeReachedIsRefused() throws Exception {
		// nothing listens on this port
		DeviceConfig device = AppRig.addDevice("Gone NVR", 8011);
		// The device is stored even though nothing answers, so its row and switch still appear.
		ImageView switchView = (ImageView) settingRow().findViewById(R.id.alarm_setting_imageview);
		switchView.performClick();
		// The wait allows up to 15 s for the connection attempt to fail.
		AppRig.waitFor("the refusal", 15000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_7), ShadowToast.getTextOfLatestToast());
		assertEquals(0, device.alarmPush);
		// After the refusal the switch shows off again.
		assertEquals(R.drawable.switch_off_btn, shadowOf(switchView.getDrawable()).getCreatedFromResId());
	}

	/** The settings screen with its one device row laid out. */
	private static View settingRow() {
		AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		// Each call builds a new settings activity, whose title must be the push settings text.
		assertEquals(activity.getString(R.string.kAlarmPushSet), ((TextView) activity.findViewById(R.id.base_center_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.alarm_setting_list);
		// After a short idle exactly one row must be laid out, for the one device the fresh stores
		// hold.
		AppRig.idle(50);
		assertEquals(1, list.getChildCount());
		return list.getChildAt(0);
	}
}
