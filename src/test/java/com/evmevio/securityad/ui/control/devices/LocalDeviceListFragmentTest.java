/*
 * Tests the devices page reached through the main screen's menu. Setup stores two devices: Shop in
 * mode 1 with two cameras, and Office in mode 2 with a marker. It then opens RootActivity, taps
 * the menu and its devices item, and takes the page's view from the fragment manager. Taps are
 * checked through the next started intent and the static currentDevice the page sets. Teardown
 * destroys the activity first, then empties the devices.
 */
package com.evmevio.securityad.ui.control.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The devices page of the main screen: list, the add menu, opening and deleting a device. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceListFragmentTest {
    /**
     * Kept so teardown can destroy the activity.
     */
    private ActivityController<RootActivity> controller;
    private RootActivity activity;
    private DeviceConfig shop;
    private DeviceConfig office;
    private View page;
    private ListView list;

    @Before
    public void devicesPage() {
        // On a fresh test instance controller is still null, so this only empties the devices.
        noDevices();
        shop = device("Shop", 1, "192.0.2.10", "");
        shop.addChannel(new CameraEntity(0, "Till", 1, 1, true));
        shop.addChannel(new CameraEntity(0, "Door", 1, 2, true));
        // Office uses mode 2 and so shows server address, port and marker.
        office = device("Office", 2, "127.0.0.1", "standin-nvr");
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.main_menu_button).performClick();
        activity.findViewById(R.id.menu_item_devices).performClick();
        idle();
        // Takes the devices fragment that has a view; fragments without one are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalDeviceListFragment && f.getView() != null) {
                page = f.getView();
            }
        }
        list = page.findViewById(R.id.local_device_listview);
    }

    @After
    public void noDevices() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PlayerRig.removeDevices();
    }

    @Test
    public void theListShowsTheDevicesItsAddIconOffersManualAddAndScanAndATapOpensADevice() {
        assertEquals(2, list.getAdapter().getCount());
        // Mode 1 shows host with port 8000, although none was set, and the channel count from the
        // two added cameras.
        assertEquals("Shop, IP/Domain: 192.0.2.10:8000, Channels:2", row(0));
        // Mode 2 shows ddnsAddress:ddnsPort and the marker in brackets; 7071 comes from device().
        assertEquals("Office, IP Server: 127.0.0.1:7071(standin-nvr), Channels:0", row(1));
        View scanMenu = page.findViewById(R.id.ll_scan);
        ListView methods = page.findViewById(R.id.lv_scanlist);
        // The right button shows the add menu.
        page.findViewById(R.id.device_right_button).performClick();
        assertEquals(View.VISIBLE, scanMenu.getVisibility());
        // Position 0 of the add menu adds manually.
        methods.performItemClick(null, 0, 0); // "Add manually"
        Intent add = next();
        assertEquals(LocalDeviceInfoActivity.class.getName(), add.getComponent().getClassName());
        // Manual add sends action 0 with a new device, whose id is 0, and hides the menu again.
        assertEquals(0, add.getIntExtra("device_action_key", -1));
        assertEquals(0, LocalDeviceInfoActivity.currentDevice.getId());
        assertEquals(View.GONE, scanMenu.getVisibility());

        page.findViewById(R.id.device_right_button).performClick();
        // Position 1 starts the capture screen with scan type scan_device_info.
        methods.performItemClick(null, 1, 1); // scan
        Intent scan = next();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("scan_device_info", scan.getStringExtra("scan_device_qrcode_type"));

        // A tap on row 1 opens Office with action 1, and currentDevice is that same object.
        list.performItemClick(null, 1, 1);
        Intent info = next();
        assertEquals(1, info.getIntExtra("device_action_key", -1));
        assertSame(office, LocalDeviceInfoActivity.currentDevice);
    }

    @Test
    public void aConfirmedLongPressDeletesTheDevice() throws Exception {
        // Shop has no alarm push, so confirming removes it at once.
        deleteRow(0);
        assertNull(ChannelManagerImpl.getInstance().getChannelById(shop.getId()));
        assertEquals(1, list.getAdapter().getCount());

        // with alarm push on, push is turned off at the push service first
        local.server.LocalServers.start();
        office.setSerialNumber("SN20240101AA0001");
        // A serial and alarmPush 1 make deletion go to the push service first; the row goes only
        // after that reply, hence waitFor.
        office.alarmPush = 1;
        deleteRow(0);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertNull(ChannelManagerImpl.getInstance().getChannelById(office.getId()));
    }

    private void deleteRow(int position) {
        // Calls the long-press listener directly, with no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(dialog).getMessage().toString());
        // Confirms the deletion dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String row(int position) {
        // Builds a fresh row view with no view to reuse.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.devicemanager_device_name)).getText() + ", "
                + ((TextView) row.findViewById(R.id.devicemanager_device_info)).getText();
    }

    private Intent next() {
        idle();
        // getNextStartedActivity consumes the intent, so each call returns the next one started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static DeviceConfig device(String name, int mode, String address, String marker) {
        DeviceConfig d = new DeviceConfig();
        d.setName(name);
        d.mode = mode;
        d.host = address;
        d.ddnsAddress = address;
        d.ddnsMarker = marker;
        // Port shown for mode 2 rows.
        d.ddnsPort = 7071;
        d.setUserName("admin");
        d.setPassword("12345");
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        return d;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline 5 s from now.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
