/*
 * Covers the push path from end to end. The test checks the registration id obtained at start and
 * recorded by the local push server. An alarm push becomes a row of the alarm list when the root
 * activity shows that list. An alarm in the background becomes a notification whose tap goes
 * through the loading screen to the alarm list. Registration errors show as toasts. The default
 * time zone is UTC for each test and restored afterwards, so alarm times compare as fixed text.
 */
package com.evmevio.securityad.app.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.GCMIntentService;
import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.control.alarm.AlarmFragment;
import com.evmevio.securityad.ui.control.loading.LoadingActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * Push: the registration at start, an alarm for a known device (alarm list in front, otherwise a
 * notification that opens the alarms), an unknown device's alarm dropped, registration errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private TimeZone zone;
	private DeviceConfig device;

	@Before
	public void setUp() throws Exception {
		zone = TimeZone.getDefault();
		// With UTC the shown time does not depend on the machine: an alarm at 10:00 in zone +08:00
		// shows as 02:00:00.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		AppRig.freshStores();
		// The alarms below carry this device's serial; a push that names any other serial is
		// dropped.
		device = AppRig.alarmDevice("Shop");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void theStartRegistersThePhoneWithThePushServer() {
		// The registration ran while the application started, so a non-empty id is already stored
		// and the push server lists it among the tokens of this phone's hardware code.
		String id = GCMRegistrar.getRegistrationId(app);
		assertTrue(id.length() > 0);
		assertTrue(local.server.LocalServers.push().getTokens(AppPreferences.getInstance().getHardwareCode()).contains(id));
	}

	@Test
	public void anAlarmWhileInFrontGoesToTheAlarmList() throws Exception {
		RootActivity root = Robolectric.buildActivity(RootActivity.class, new Intent()).setup().get();
		// Opening the alarm tab first puts the alarm list in front, so an arriving alarm is added
		// to it.
		root.findViewById(R.id.menu_item_alarm).performClick();
		AppRig.idle(300);

		// The text is serial, time with zone, channel and name; channel 1 is the device's Front
		// Door channel, as the row text shows.
		AppRig.push("VMD", device.getSerialNumber() + ",2024-05-01T10:00:00+08:00,1,x", true);
		ListView list = root.findViewById(R.id.alarm_list);
		// The row is added after the push has been handled elsewhere, so the test waits up to 3000
		// ms for it.
		AppRig.waitFor("the alarm row", 3000, () -> list.getChildCount() == 1);
		assertEquals("Shop-Front Door[" + app.getString(R.string.kMotionDetectionAlarm) + "]", rowText(list, R.id.alarm_describle_textview));
		// 10:00 at +08:00 minus eight hours is 02:00 in UTC, the zone set for this test.
		assertEquals("2024-05-01 02:00:00", rowText(list, R.id.alarm_time_textview));

		// no device with this serial: dropped
		AppRig.push("VMD", "SN000000000,2024-05-01T11:00:00+08:00,1,x", true);
		AppRig.idle(300);
		// The adapter count, not the child count, shows that the unknown serial's alarm added no
		// row.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void anAlarmInTheBackgroundIsANotificationThatOpensTheAlarms() throws Exception {
		// the program (started through its loading screen) runs behind another app, on its live view
		CustomApplication.getInstance().getAppInfo().loginStarted = true;
		ActivityController<RootActivity> running = Robolectric.buildActivity(RootActivity.class, new Intent()).setup();
		// An IO alarm on channel 2 with a UTC time; with no alarm list in front it must become the
		// only notification.
		AppRig.push("IO", device.getSerialNumber() + ",2024-05-01T10:00:00Z,2,x", false);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRig.waitFor("the notification", 3000, () -> shadowOf(manager).getAllNotifications().size() == 1);
		// Reads the notification's pending intent back as the intent a tap would start.
		Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());

		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
		// The loading screen passes the user on by starting another activity; that started intent
		// is what must lead to the alarms.
		Intent next = shadowOf(loading).getNextStartedActivity();
		// Handing that intent to the running root as a new intent must switch it to the alarm
		// list.
		running.newIntent(next);
		assertAlarmShown(running.get());
		// the same when the program was not running any more
		assertAlarmShown(Robolectric.buildActivity(RootActivity.class, next).setup().get());
	}

	private void assertAlarmShown(RootActivity root) {
		AppRig.idle(300);
		// The alarm fragment must fill the main container, and its list must hold the single IO
		// alarm, named after channel A2.
		assertSame(AlarmFragment.class, root.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getClass());
		ListView list = root.findViewById(R.id.alarm_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Shop-A2[" + app.getString(R.string.kIOAlarm) + "]", rowText(list, R.id.alarm_describle_textview));
	}

	@Test
	public void aRegistrationErrorShowsItsMessage() throws Exception {
		registrationError("ACCOUNT_MISSING");
		// A missing account maps to its own string resource.
		assertEquals(app.getString(R.string.kNeedGMailAccount), ShadowToast.getTextOfLatestToast());
		registrationError("AUTHENTICATION_FAILED");
		// Any other error is shown as its raw code text.
		assertEquals("AUTHENTICATION_FAILED", ShadowToast.getTextOfLatestToast());
	}

	private void registrationError(String error) throws Exception {
		// Clears earlier toasts, so the wait below sees only this error's toast.
		ShadowToast.reset();
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", error);
		// startCommand hands the error intent to the service; the test then polls up to 3000 ms
		// for the toast.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		AppRig.waitFor("the error toast", 3000, () -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static String rowText(ListView list, int id) {
		// Builds the first row's view straight from the adapter, so the text does not depend on
		// the list having laid out its children.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}
}
