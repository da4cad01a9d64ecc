/*
 * Drives the device edit screen end to end under Robolectric. Each test sets the static
 * currentDevice and an action extra, then builds the activity. It types into the fields and taps
 * the right button, then polls until the login that follows has ended and the start-live button
 * shows. Devices live in the ChannelManagerImpl singleton, so noDevices empties it around every
 * test, and only() insists on exactly one entry. Channel names and scanning finish off the main
 * thread, so waitFor alternates running the main looper with short sleeps until its condition
 * holds or 8 s pass.
 */
package com.evmevio.securityad.ui.control.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The device screen: add by address or domain, refusals, view and edit, live view, a QR code as marker. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceInfoActivityTest {

    /**
     * Runs both before and after each test, so devices left by a failed test cannot reach the next
     * test's size checks.
     */
    @Before
    @After
    public void noDevices() {
        PlayerRig.removeDevices();
    }

    @Test
    public void addByAddressLogsInAndStoresTheDevice() throws Exception {
        // add() gives action 0 and an empty DeviceConfig whose mode is the last remembered
        // registration mode.
        LocalDeviceInfoActivity a = add();
        // The name field already holds a value for a new device, although nothing was typed.
        assertEquals("Demo 01", text(a, R.id.deviceedit_devicename_editview));
        chooseMode(a, R.id.reg_type_ipdomain_layout);
        // Picking this layout in the popup is remembered as registration mode 1, which add() reads
        // back for the next new device.
        assertEquals(1, AppPreferences.getInstance().getLastRegMode());
        type(a, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        // Choosing address mode fills the port with 8000, so the test types only the address.
        assertEquals("8000", text(a, R.id.deviceedit_ipdomain_port_editview));
        fillLogin(a, "admin", "12345");
        save(a);

        // Logging in with this password brings up the default-password warning, compared against
        // the activity's own string resource.
        assertEquals(a.getString(R.string.kDefaultPasswordWarning), ShadowToast.getTextOfLatestToast());
        DeviceConfig d = only();
        // Name and serial come from the recorder at login, not from the form.
        assertEquals("Demo 01 SN20240101AA0001", d.getName() + " " + d.getSerialNumber());
        assertTrue(d.isOnline());
        // The channel count field is filled from the login, 4 for this recorder.
        assertEquals("4", text(a, R.id.deviceedit_channel_count_editview));
        // Labels are read in the background after save() returns, so this polls for channel 33 of
        // group 0 to get its label and for loginCount to be back at 0.
        waitFor(() -> d.loginCount == 0 && "Lobby".equals(d.findChannel(0, 33).label)); // names read in the background
    }

    @Test
    public void addByDomainResolvesTheDeviceThroughItsServer() throws Exception {
        LocalDeviceInfoActivity a = add();
        chooseMode(a, R.id.reg_type_ipserver_layout);
        type(a, R.id.deviceedit_ddns_address_editview, "127.0.0.1");
        type(a, R.id.deviceedit_ddns_marker_editview, "standin-nvr");
        fillLogin(a, "admin", "12345");
        save(a);
        DeviceConfig d = only();
        assertTrue(d.isOnline());
        // The device is stored in mode 2 with the host and port the server gave back, although
        // only the server address and marker were typed.
        assertEquals("2 127.0.0.1:8000", d.mode + " " + d.host + ":" + d.port);
        waitFor(() -> d.loginCount == 0 && "Lobby".equals(d.findChannel(0, 33).label));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LocalDeviceInfoActivity a = add();
        chooseMode(a, R.id.reg_type_ipdomain_layout);
        type(a, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        fillLogin(a, "", "12345");
        // Taps directly rather than through save(): a refused form never logs in, so save() would
        // wait for a start-live button that does not appear.
        a.rightButton.performClick();
        assertEquals("Enter the user name.", ShadowToast.getTextOfLatestToast());
        // The name check runs before the port check, so the port is cleared only once a user name
        // is present.
        type(a, R.id.deviceedit_ipdomain_port_editview, "");
        fillLogin(a, "admin", "12345");
        a.rightButton.performClick();
        assertEquals("Enter the port.", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored a device.
        assertEquals(0, ChannelManagerImpl.getInstance().size());

        type(a, R.id.deviceedit_ipdomain_port_editview, "8000");
        fillLogin(a, "admin", "54321");
        // With every field filled, the device is stored even though its login fails, so only()
        // finds it and it is offline.
        save(a);
        assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(only().isOnline());
    }

    @Test
    public void viewThenEditKeepsTheDeviceAndSavesTheChange() throws Exception {
        // stored() inserts a mode 1 device straight into the manager, and action 1 opens it for
        // viewing.
        DeviceConfig d = stored("Warehouse", 1);
        LocalDeviceInfoActivity a = open(d, 1);
        assertEquals("Warehouse", text(a, R.id.deviceedit_devicename_editview));
        assertEquals("127.0.0.1", text(a, R.id.deviceedit_ipdomain_address_editview));
        assertEquals("IP/Domain", text(a, R.id.deviceedit_deviceregtype_textview));
        // In view mode the fields are disabled.
        assertFalse(a.findViewById(R.id.deviceedit_devicename_editview).isEnabled());

        // The right button first switches to edit mode; the second tap, inside save(), saves.
        a.rightButton.performClick(); // edit
        assertTrue(a.findViewById(R.id.deviceedit_devicename_editview).isEnabled());
        type(a, R.id.deviceedit_devicename_editview, "Cold store");
        save(a);
        // Saving an edit keeps one entry rather than adding a second.
        assertEquals(1, ChannelManagerImpl.getInstance().size());
        assertEquals("Cold store", only().getName());
        // The edited device is logged in again after the save, and its labels are read afterwards,
        // as for a new device.
        assertTrue(d.isOnline());
        waitFor(() -> d.loginCount == 0 && "Lobby".equals(d.findChannel(0, 33).label));
    }

    @Test
    public void viewAndStartLiveTakeOnlyTheChannelsTheRecorderServes() throws Exception {
        // A new device is added in address mode; this recorder has five channels, one of them the
        // disabled IP channel 34.
        LocalDeviceInfoActivity added = add(); // the stand-in recorder; its IP channel "Yard" (34) is disabled
        chooseMode(added, R.id.reg_type_ipdomain_layout);
        type(added, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        fillLogin(added, "admin", "12345");
        save(added);
        DeviceConfig d = only();
        // Waits until the background channel read has ended, so the reopened screen sees the full
        // channel list.
        waitFor(() -> d.loginCount == 0);
        // Reopens the stored device with action 1, as a tap in the list does.
        LocalDeviceInfoActivity a = open(d, 1); // tapped in the device list
        assertEquals("4", text(a, R.id.deviceedit_channel_count_editview));
        // Start live fills MemoryChannelCache and starts RootActivity with the realplay type
        // extra.
        a.startLiveButton.performClick();
        Intent root = shadowOf(a).getNextStartedActivity();
        assertEquals(RootActivity.class.getName() + " deviceinfo_start_realplay", root.getComponent().getClassName() + " " + root.getStringExtra("start_play_type"));
        StringBuilder windows = new StringBuilder();
        // Builds one "group/number@window " entry per cached channel, in cache order.
        for (Object w : MemoryChannelCache.getInstance().getAll()) {
            MemoryChannel c = (MemoryChannel) w;
            windows.append(c.getChannelGroup()).append('/').append(c.getChannelNo()).append('@').append(c.getOrder()).append(' ');
        }
        // Four windows for five channels, because disabled channel 34 is skipped. Analog 1 and 2
        // of group 1 come first, then IP channel 33 of group 0, then channel 1 of group 3, with
        // windows numbered 0 to 3.
        assertEquals("1/1@0 1/2@1 0/33@2 3/1@3 ", windows.toString()); // group/number@window: analog, IP, zero
        // The last window belongs to the device that was added.
        assertEquals(d.getId(), ((MemoryChannel) MemoryChannelCache.getInstance().getAll().get(3)).getDeviceId());
        // Hands the shared cache an empty list so these windows do not carry into other tests.
        MemoryChannelCache.getInstance().addAll(new ArrayList());
    }

    @Test
    public void aScannedCodeFillsTheMarkerOfAHiddnsDevice() throws Exception {
        // A mode 0 device in view mode hides the QR button beside the marker.
        DeviceConfig d = stored("Home", 0);
        LocalDeviceInfoActivity a = open(d, 1);
        assertEquals(View.GONE, a.qrCodeView.getVisibility());
        a.rightButton.performClick(); // edit: the marker's QR button comes back
        assertEquals(View.VISIBLE, a.qrCodeView.getVisibility());
        a.qrCodeView.performClick();
        // The QR button starts the capture screen for a result, with scan type local_device.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("local_device", request.intent.getStringExtra("scan_device_qrcode_type"));

        // Silenced before the scanner is built, so a read code plays no beep.
        silentPhone();
        // The capture screen is built from the intent the device screen sent, so it answers in
        // that mode.
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        CaptureActivity capture = scanner.get();
        // Calling surfaceCreated by hand starts decoding, and the screen finishes itself once it
        // has read a code.
        capture.surfaceCreated(null); // the preview surface appears
        waitFor(capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        // Destroying the scanner stops its inactivity timer, which would otherwise fire in a later
        // test.
        scanner.pause().stop().destroy(); // with its five-minute inactivity timer
        // Hands the scanner's result code and intent back to the device screen as its activity
        // result.
        shadowOf(a).receiveResult(request.intent, shadowOf(capture).getResultCode(), result);
        // The full scanned text, seven comma separated fields, lands unchanged in the marker
        // field.
        assertEquals("standin-nvr,127.0.0.1,0,,8000,admin,12345", text(a, R.id.deviceedit_ddns_marker_editview));
    }

    /** Ringer off: no scan beep (closing its file needs java.io opened to Robolectric, which this JVM lacks). */
    static void silentPhone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** The screen as the device list's "add manually" opens it. */
    private static LocalDeviceInfoActivity add() {
        DeviceConfig device = new DeviceConfig();
        // Copies the remembered mode, so a mode chosen in an earlier test carries over unless the
        // test chooses again.
        device.mode = AppPreferences.getInstance().getLastRegMode();
        return open(device, 0);
    }

    private static LocalDeviceInfoActivity open(DeviceConfig device, int action) {
        // The screen takes its device from this static field, not from the intent, so the field
        // must be set before the build.
        LocalDeviceInfoActivity.currentDevice = device;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDeviceInfoActivity.class);
        // Action 0 adds a new device; action 1 shows an existing one.
        intent.putExtra("device_action_key", action);
        // setup() runs create, start and resume, so the form is filled when this returns.
        return Robolectric.buildActivity(LocalDeviceInfoActivity.class, intent).setup().get();
    }

    private static DeviceConfig stored(String name, int mode) {
        DeviceConfig d = new DeviceConfig();
        d.setName(name);
        d.mode = mode;
        d.host = "127.0.0.1";
        d.ddnsAddress = "www.hiddns.com";
        d.ddnsMarker = "home-old";
        d.setUserName("admin");
        d.setPassword("12345");
        // Fails here unless the manager reports the insert succeeded.
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        return d;
    }

    private static void chooseMode(LocalDeviceInfoActivity a, int mode) {
        // The popup shows only once the main looper runs, hence idle() before the check.
        a.regTypeLayout.performClick();
        idle();
        assertTrue(a.regTypePopup.isShowing());
        // The mode row is found in the popup's content view, not in the activity's layout.
        a.regTypePopup.getContentView().findViewById(mode).performClick();
        idle();
        assertFalse(a.regTypePopup.isShowing());
    }

    private static void fillLogin(LocalDeviceInfoActivity a, String user, String password) {
        type(a, R.id.deviceedit_username_editview, user);
        type(a, R.id.deviceedit_password_editview, password);
    }

    /** Taps save and waits for the login that follows. */
    private static void save(LocalDeviceInfoActivity a) throws Exception {
        a.rightButton.performClick();
        // The start-live button shows once the save's login has ended, whether or not it
        // succeeded, as the wrong-password test shows.
        waitFor(() -> a.startLiveButton.getVisibility() == View.VISIBLE);
    }

    private static DeviceConfig only() {
        assertEquals(1, ChannelManagerImpl.getInstance().size());
        // The manager returns untyped entries, so the single one is cast.
        return (DeviceConfig) ChannelManagerImpl.getInstance().getChannels().get(0);
    }

    private static void type(LocalDeviceInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(LocalDeviceInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every message already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline 8 s from now.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            // Fails the test once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the main looper's clock forward 50 ms so delayed posts run too, then sleeps 20
            // ms so worker threads can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
