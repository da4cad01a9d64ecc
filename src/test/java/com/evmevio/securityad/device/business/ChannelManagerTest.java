/*
 * Drives ChannelManager's DeviceStore against a recorder from PlayerRig.standIn. Logging in fills
 * the serial number and channel list. After the release, channel names arrive in the background
 * and are polled for, and the login ends later. A store from PlayerRig.restartedDevices shows what
 * was saved. Other tests cover error codes for a bad password or port, deleting a device with its
 * favourites and windows, and a push-enabled device whose delete is refused. The last test checks
 * CStringUtils decoding of EUC-KR names under a Korean default locale.
 */
package com.evmevio.securityad.device.business;

import static org.junit.Assert.*;

import com.evmevio.securityad.api.DeviceStore;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.entity.EventItem;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.store.AdStore;
import com.evmevio.securityad.player.PlayerRig;
import com.evmevio.securityad.util.CStringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Login to the stand-in recorder (stubs/device.properties): channels, names, HTTP port, logout, delete. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private final DeviceStore devices = ChannelManager.getInstance();

    @Before
    @After
    public void noDevices() {
        PlayerRig.removeDevices();
    }

    @Test
    public void loginReadsChannelsAndNamesSavesThemAndLogsOutLater() throws Exception {
        DeviceConfig d = PlayerRig.standIn("Recorder");
        // Inserted first, so the device has the id that restartedDevices looks up later.
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        // acquireLogin logs in and raises loginCount, and each acquire here is matched by a
        // releaseLogin.
        assertTrue(devices.acquireLogin(d));
        assertEquals("SN20240101AA0001", d.getSerialNumber());
        // analog 1-2, IP 33 (on) and 34 (off), the zero channel
        assertEquals("1/1/true 1/2/true 0/33/true 0/34/false 3/1/true", describe(d.copyChannels()));
        devices.refreshDeviceInfo(d);
        devices.releaseLogin(d);
        // After the release the count drops to 0 and IP channel 33 gets its name in the
        // background, so both are polled for up to five seconds.
        waitFor(5000, () -> d.loginCount == 0 && "Lobby".equals(d.findChannel(0, 33).label));
        assertEquals("Front Door", d.findChannel(1, 1).label);
        assertEquals("Garage", d.findChannel(1, 2).label);
        // updateHttpPort reads the device's port and stores 18080 in httpPort.
        assertTrue(devices.updateHttpPort(d));
        assertEquals(18080, d.httpPort);

        // A fresh store reads the database, so these checks show that name, port, channels and
        // labels were written, not just held in memory.
        DeviceConfig stored = PlayerRig.restartedDevices().getChannelById(d.getId());
        assertEquals("Recorder", stored.getName());
        assertEquals(18080, stored.httpPort);
        assertEquals(describe(d.copyChannels()), describe(stored.copyChannels()));
        assertEquals("Lobby", stored.findChannel(0, 33).label);
        // The count is 4, as many as the channels listed as enabled above.
        assertEquals(4, stored.getFavoriteCount());

        // the last release logs out three seconds later
        assertTrue(d.loginId >= 0);
        waitFor(5000, () -> d.loginId < 0);
    }

    @Test
    public void wrongPasswordOrAddressGivesTheDeviceError() {
        DeviceConfig d = PlayerRig.standIn("Wrong login");
        d.setPassword("54321");
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        assertFalse(devices.acquireLogin(d));
        // A failed login leaves code 1 in ErrorReporter, the device offline and loginId at -1.
        assertEquals(1, ErrorReporter.getInstance().getLastError());
        assertEquals("Wrong user name or password.", ErrorReporter.getInstance().getErrorMessage(1));
        assertFalse(d.isOnline());
        assertEquals(-1, d.loginId);
        assertEquals(1, d.getChannelCount()); // a default channel until it logs in

        d.setPassword("12345");
        // With the right password but port 8001 the login fails with error 7, and the count stays
        // 0 because a failed acquire holds no login.
        d.port = 8001;
        assertFalse(devices.acquireLogin(d));
        assertEquals(7, ErrorReporter.getInstance().getLastError());
        assertEquals(0, d.loginCount);
    }

    @Test
    public void deleteTakesChannelsFavouritesAndWindowsWithIt() throws Exception {
        DeviceConfig d = PlayerRig.standIn("To delete");
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        assertTrue(devices.acquireLogin(d));
        devices.releaseLogin(d);
        // The nanoTime suffix keeps the name check below from matching another group.
        EventGroup favourite = new EventGroup("Fav " + System.nanoTime());
        favourite.addEntry(new EventItem(null, 0, d.getId(), 1, 1));
        assertTrue(AdStore.getInstance().add(favourite));
        assertTrue(MemoryChannelCache.getInstance().addAll(new ArrayList(Arrays.asList(new MemoryChannel(0, d.getId(), null, 1, 1, 0)))));

        // push is off (alarmPush 0): deleted at once
        assertTrue(devices.deleteDevice(d));
        // The device is gone from memory and from a fresh store, no group with the favourite's
        // name is left, and the window list is empty.
        assertNull(ChannelManagerImpl.getInstance().getChannelById(d.getId()));
        assertNull(PlayerRig.restartedDevices().getChannelById(d.getId()));
        for (Object g : AdStore.getInstance().getRecords()) {
            assertFalse(((EventGroup) g).name.equals(favourite.name));
        }
        assertTrue(MemoryChannelCache.getInstance().getAll().isEmpty());

        // push on (alarmPush 1) but the push service refuses to let go of it: the device stays
        local.server.LocalServers.start();
        DeviceConfig pushed = PlayerRig.standIn("Pushed");
        pushed.alarmPush = 1;
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(pushed));
        assertFalse(devices.deleteDevice(pushed));
        // The refusal leaves 5406 as the last error and the device still in the store.
        assertEquals(5406, ErrorReporter.getInstance().getLastError());
        assertNotNull(ChannelManagerImpl.getInstance().getChannelById(pushed.getId()));
    }

    @Test
    public void aKoreanPhoneReadsKoreanChannelNamesInTheDevicesEucKr() throws Exception {
        // The stand-in serves its names in GB2312 only: a name as a device's 32-byte field holds it.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.KOREA); // ko_KR, not the language-only Locale.KOREAN
        try {
            // Arrays.copyOf pads the EUC-KR bytes with zeros up to 32, so decodeNativeString must
            // drop the padding to give back exactly the two characters.
            byte[] name = Arrays.copyOf("정문".getBytes("EUC-KR"), 32);
            assertEquals("정문", CStringUtils.decodeNativeString(name));
        } finally {
            // The default locale is restored in finally so later tests are not run under the
            // Korean one.
            Locale.setDefault(before);
        }
    }

    /**
     * Prints each channel as group/index/enabled, space separated.
     */
    private static String describe(ArrayList channels) {
        StringBuilder s = new StringBuilder();
        for (Object o : channels) {
            CameraEntity c = (CameraEntity) o;
            s.append(s.length() > 0 ? " " : "").append(c.group).append('/').append(c.index).append('/').append(c.enabled);
        }
        return s.toString();
    }

    /**
     * Polls every 20 ms and fails with "timed out" once ms milliseconds have passed; the condition
     * is checked before the deadline, so one that already holds passes at once.
     */
    private static void waitFor(long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
