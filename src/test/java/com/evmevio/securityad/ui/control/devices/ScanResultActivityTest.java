/*
 * Tests adding devices from a QR code. CaptureActivity either decodes a code from the camera
 * preview or is handed a decoded Result through handleDecode. It then starts ScanResultActivity
 * with what it read, and the test builds that screen from the intent. Rows are ticked and add is
 * tapped; add logs each ticked device in and stores it. Every capture screen built is kept in
 * captures and destroyed after the test.
 */
package com.evmevio.securityad.ui.control.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Adding devices from a scanned QR code: the capture screen, the result list, ticking and adding. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {
    /**
     * Every capture screen built in the current test, for closeCaptures.
     */
    private final List<ActivityController<CaptureActivity>> captures = new ArrayList<ActivityController<CaptureActivity>>();

    @Before
    @After
    public void noDevices() {
        // Empties the device manager before and after each test.
        PlayerRig.removeDevices();
    }

    /** Closed, the capture screens stop their five-minute inactivity timers (they would close them in a later test). */
    @After
    public void closeCaptures() {
        for (ActivityController<CaptureActivity> capture : captures) {
            capture.pause().stop().destroy();
        }
    }

    @Test
    public void theCameraSeesACodeAndTheTickedDeviceIsAdded() throws Exception {
        CaptureActivity capture = capture();
        // The know button hides the mask layout laid over the preview.
        capture.knowButton.performClick();
        assertEquals(View.GONE, capture.maskLayout.getVisibility());
        capture.surfaceCreated(null); // the preview surface appears; stubs/camera.properties holds the code
        // The decode result comes back through the main looper, so this polls with peek, leaving
        // the intent for getNextStartedActivity below.
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);

        ScanResultActivity results = results(shadowOf(capture).getNextStartedActivity());
        assertEquals("standin-nvr", row(results, 0, R.id.scan_result_listitem_name));
        tick(results, 0);
        // The number text counts the ticked rows.
        assertEquals("(1)", results.numberText.getText().toString());
        results.findViewById(R.id.ll_scan_result_add).performClick();
        // The result screen finishes once adding has ended.
        waitFor(results::isFinishing);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        DeviceConfig d = (DeviceConfig) ChannelManagerImpl.getInstance().getChannels().get(0);
        // Expected: the code's name, mode 1, online, five channels, loginCount back at 0.
        assertEquals("standin-nvr 1 true 5 0", d.getName() + " " + d.mode + " " + d.isOnline() + " " + d.getChannelCount() + " " + d.loginCount);
    }

    @Test
    public void aCodeWithTwoDevicesAddsBothOnlyTickedAndOnlyOnce() throws Exception {
        // Two devices separated by a carriage return; the second has an empty first field.
        String code = "Shop NVR,127.0.0.1,0,,8000,admin,12345\r,127.0.0.1,3,standin-nvr,7071,admin,12345";
        ScanResultActivity results = scan(code);
        assertEquals("127.0.0.1", row(results, 1, R.id.scan_result_listitem_name)); // no name: the address
        View add = results.findViewById(R.id.ll_scan_result_add);
        add.performClick();
        // With nothing ticked, add is refused with a toast.
        assertEquals("Select at least one device.", ShadowToast.getTextOfLatestToast());

        tick(results, 0);
        tick(results, 1);
        add.performClick();
        waitFor(results::isFinishing);
        // Both ticked devices were stored.
        assertEquals(2, ChannelManagerImpl.getInstance().size());
        for (Object o : ChannelManagerImpl.getInstance().getChannels()) {
            DeviceConfig d = (DeviceConfig) o;
            assertTrue(d.getName(), d.isOnline());
            if (d.mode == 0) { // the DDNS one: server address and port, the device's name there
                assertEquals("127.0.0.1:7071 standin-nvr", d.ddnsAddress + ":" + d.ddnsPort + " " + d.ddnsMarker);
            }
        }

        // Scanning the same code again and ticking the first device is refused at once, and the
        // count stays 2.
        ScanResultActivity again = scan(code);
        tick(again, 0);
        again.findViewById(R.id.ll_scan_result_add).performClick();
        assertEquals("This device has been added.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ChannelManagerImpl.getInstance().size());
    }

    /** The capture screen as the device list's scan entry opens it. */
    private CaptureActivity capture() {
        // Silences the ringer so a read code plays no beep.
        LocalDeviceInfoActivityTest.silentPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
        // Keeps the controller so closeCaptures can destroy it.
        captures.add(Robolectric.buildActivity(CaptureActivity.class, intent).setup());
        return captures.get(captures.size() - 1).get();
    }

    /** The result screen for a code the decoder read. */
    private ScanResultActivity scan(String code) {
        CaptureActivity capture = capture();
        // A Result built from text alone, with no raw bytes or points, skips the camera.
        capture.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE));
        return results(shadowOf(capture).getNextStartedActivity());
    }

    private static ScanResultActivity results(Intent intent) {
        assertEquals(ScanResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
    }

    private static void tick(ScanResultActivity results, int position) {
        ListView list = results.findViewById(R.id.scan_result_list);
        // Passes the row's own view, with the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(ScanResultActivity results, int position, int id) {
        ListView list = results.findViewById(R.id.scan_result_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline 8 s from now.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
