/*
 * Starts every activity declared in the manifest under Robolectric, one after another, and
 * collects each one that throws or shows an empty content view. Each activity gets the intent
 * extras and static fields its caller would set. Shared setup runs first: local servers, fresh
 * stores, an empty Wi-Fi scan, a media info provider for sound playback, one device on port 8000
 * and a signed-in cloud account. starterIntent builds each intent from the TEXT_EXTRAS table plus
 * a switch on the simple name. Failures are gathered rather than thrown, so one run reports every
 * broken activity together.
 */
package com.evmevio.securityad.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.*;

import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.streamconfig.StreamControllerImpl;
import com.evmevio.securityad.ui.control.devices.LocalDeviceInfoActivity;
import com.evmevio.securityad.ui.control.devices.ScanResultItem;
import com.evmevio.securityad.ui.control.ezviz.CloudPage;
import com.evmevio.securityad.ui.control.ezviz.EZVIZVerifySMSActivity;
import com.evmevio.securityad.util.constants.EditAction;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every activity of the manifest comes up, started as its starter in the program starts it (with
 * its extras), with all the resources it looks up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerRig.ValidSurface.class)
public class ManifestActivitiesTest {

	@Test
	public void everyActivityOfTheManifestComesUp() throws Exception {
		local.server.LocalServers.start();
		AppRig.freshStores();
		Context app = RuntimeEnvironment.getApplication();
		// Gives screens that read Wi-Fi scan results a defined list with no entries.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
		// the host's parts: the scan screen's beep, a cloud account signed in for its screens
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// One device serves every activity that takes a device id or a channel; starterIntent
		// reads its id and its channel 1.
		DeviceConfig device = AppRig.addDevice("Manifest NVR", 8000);
		AccountManager.getInstance().loginWithInfo(false, new LoginInfo(app, "tester", "test1234", "", ""));

		ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest. Adding or removing an activity fails here until the number,
		// and where needed starterIntent, are brought in line.
		assertEquals(28, activities.length);
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			// The simple class name after the last dot, for example RootActivity; it keys both
			// TEXT_EXTRAS and the switch in starterIntent.
			String name = info.name.substring(info.name.lastIndexOf('.') + 1);
			// starterIntent runs outside the try, so an assertion that fails inside it ends the
			// whole test instead of being collected.
			Intent intent = starterIntent(name, device);
			try {
				// asSubclass throws ClassCastException for a declared class that is not an
				// Activity; the catch below reports that like any start failure.
				Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
				Activity activity = controller.get();
				AppRig.idle(50);
				ViewGroup content = activity.findViewById(android.R.id.content);
				// An activity that set no layout leaves android.R.id.content empty, and this
				// counts as a failure even though nothing threw.
				if (content.getChildCount() == 0) {
					failed.add(name + ": no content");
				}
				// left as the user leaves it: its timers and players end within this test
				if (activity instanceof EZVIZVerifySMSActivity) {
					CloudPage.endCountdown(activity);
				}
				// Each activity is taken through pause, stop and destroy before the next one
				// starts, so its lifecycle callbacks run and nothing of it outlives this
				// iteration.
				controller.pause().stop().destroy();
			} catch (Throwable e) {
				failed.add(name + ": " + e);
				e.printStackTrace();
			}
		}
		// signed out again for the tests that follow in this JVM
		SessionManager.disableAutoLogin();
		// Comparing the list's text puts every collected failure message into the assertion
		// output.
		assertEquals("[]", failed.toString());
	}

	/** String extras of the starters: activity, then key and value pairs. */
	private static final String[][] TEXT_EXTRAS = {
			{ "CaptureActivity", "scan_device_qrcode_type", "scan_device_info" },
			{ "LocalPlayActivity", "file_path", "/sdcard/clip.mp4" },
			{ "EZVIZAddDeviceActivity", "EZVIZ", "987654321" },
			{ "EZVIZDeviceInfoActivity", "device_item_name", "Cloud Recorder" },
			{ "EZVIZVerifySMSActivity", "LoginName", "guard", "LoginPassword", "guard1234" },
			{ "EZVIZInputPhone", "Type", "EZVIZ_REGISTER" },
			{ "EZVIZInputCode", "VerifyAccount", "13800000009", "Type", "EZVIZ_REGISTER" },
			{ "EZVIZConfirmPWD", "VerifyAccount", "13800000009", "VerifyCode", "123456", "Type", "EZVIZ_REGISTER" } };

	/** The intent (and static hand-over) each activity's starter in the program gives it. */
	private static Intent starterIntent(String name, DeviceConfig device) {
		Intent intent = new Intent();
		for (String[] extras : TEXT_EXTRAS) {
			// The loop body runs only for the row whose first entry matches the name, and reads
			// the entries after it in pairs. For the EZVIZInputCode row, i = 1 puts VerifyAccount
			// and i = 3 puts Type. Each row must hold an even number of entries after the name, or
			// extras[i + 1] goes past the end of the row.
			for (int i = 1; extras[0].equals(name) && i < extras.length; i += 2) {
				intent.putExtra(extras[i], extras[i + 1]);
			}
		}
		// findChannel runs for every name, but its result is used only by the quality screen's
		// case.
		CameraEntity channel = device.findChannel(1);
		switch (name) {
		case "LocalDeviceInfoActivity":
			// This screen reads its device from a static field rather than from the intent, so the
			// field is set before the activity is built.
			LocalDeviceInfoActivity.currentDevice = new DeviceConfig();
			return intent.putExtra("device_action_key", 0);
		case "ScanResultActivity":
			// The scan result screen gets a one-item list describing a local recorder with its
			// login.
			ScanResultItem item = new ScanResultItem();
			item.setName("standin-nvr");
			item.setIp("127.0.0.1");
			item.setPort(8000);
			item.setType(1);
			item.setUsername("admin");
			item.setPassword("12345");
			return intent.putExtra("scanlist", new ArrayList<ScanResultItem>(Collections.singletonList(item)));
		case "PasswordEditActivity":
			return intent.putExtra("password_mode", EditAction.CREATE);
		case "NewFeatureActivity":
			return intent.putExtra("IS_FROM_LOADING_ACTIVITY", true);
		case "ImagesViewActivity":
			return intent.putExtra("current_image_index", 0);
		case "LocalPlayActivity":
			return intent.putExtra("current_index", 1).putExtra("all_count", 1);
		case "AlarmOutputActivity":
			return intent.putExtra("device_db_id", device.getId());
		case "CustomQualityActivity":
			// as the live view's quality bar does for a playing channel first
			StreamControllerImpl.getInstance().createStream(device, channel);
			// The stream, its resolutions and its settings are set up before the quality screen
			// starts; if loadStreamSettings returns false, the assertion stops the test here.
			StreamControllerImpl.getInstance().loadResolutions(device, channel);
			assertTrue(StreamControllerImpl.getInstance().loadStreamSettings(channel));
			return intent.putExtra("device_db_id", device.getId()).putExtra("channel_id", channel.index)
					.putExtra("channel_type", channel.group);
		case "EZVIZDeviceInfoActivity":
			return intent.putExtra("device_item_device_id", 1L).putExtra("device_item_channal_count", 1);
		default:
			return intent;
		}
	}
}
