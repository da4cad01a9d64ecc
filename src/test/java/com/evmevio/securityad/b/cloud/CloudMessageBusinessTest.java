/*
 * Switches alarm pushes on and off for the local recorder against the local push, DDNS and device
 * servers. It checks the error codes, the device update count and alarmPush when one step fails.
 * Running GcmRegisterThread on the test thread stands for the phone's registration. The DDNS
 * address is redirected through a system property, and the push server is stopped, to make a
 * single step fail; both are put back in finally blocks. standInDevice, shared with
 * CloudAlarmParserTest, adds the device only once and then waits until its channel names have been
 * read.
 */
package com.evmevio.securityad.b.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevio.securityad.app.core.GcmRegisterThread;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;

import local.server.LocalServers;
import local.server.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Alarm pushes per device, against the stand-in push, DDNS and device servers: the failing steps. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageBusinessTest {
    /**
     * The serial by which standInDevice finds the device; CloudAlarmParserTest also puts it in
     * front of its alarm texts.
     */
    static final String SERIAL = "SN20240101AA0001";

    @Test
    public void pushOnNeedsTheRegistrationAndIsUndoneWhenTheDdnsRefuses() throws Exception {
        LocalServers.start();
        DeviceConfig device = standInDevice();
        // The device server's update count before any attempt; the changes below are measured from
        // it.
        int updates = LocalServers.device().getUpdateCount();
        // Before the phone has registered with the push service nothing is switched.
        assertFalse(CloudMessageBusiness.getInstance().openDeviceCloudMessage(device));
        // With no registration the call fails at once: the error reporter holds 5400 and the
        // device server saw no update.
        assertEquals(5400, ErrorReporter.getInstance().getLastError());
        assertEquals(updates, LocalServers.device().getUpdateCount());

        // Runs the registration on this thread, so it has finished before the next call.
        new GcmRegisterThread(null).run();
        // Redirects the DDNS step so that it fails after the device has been changed.
        System.setProperty(LocalServers.DDNS_PROPERTY, "127.0.0.1:1");
        try {
            assertFalse(CloudMessageBusiness.getInstance().openDeviceCloudMessage(device));
        } finally {
            LocalServers.start();
        }
        // The alarm host was set on the device and cleared again; the DDNS error stays.
        assertEquals(updates + 2, LocalServers.device().getUpdateCount());
        assertEquals("", LocalServers.device().getAlarmHost());
        assertEquals(5405, ErrorReporter.getInstance().getLastError());
        // The switch-on was undone, so alarmPush is still 0.
        assertEquals(0, device.alarmPush);
    }

    @Test
    public void pushOffThatCannotUnregisterKeepsTheDeviceAlarmEnabledAndStored() throws Exception {
        LocalServers.start();
        DeviceConfig device = standInDevice();
        new GcmRegisterThread(null).run();
        // With the registration in place the switch-on succeeds, leaving alarmPush 1 before the
        // failing switch-off.
        assertTrue(CloudMessageBusiness.getInstance().openDeviceCloudMessage(device));

        // The port is saved so that a new push server can be put at the same one afterwards.
        int pushPort = LocalServers.push().getPort();
        LocalServers.push().stop();
        try {
            assertFalse(CloudMessageBusiness.getInstance().closeDeviceCloudMessage(device));
        } finally {
            // back at the same port: the program keeps the push server's address once the DDNS gave it
            Field push = LocalServers.class.getDeclaredField("push");
            push.setAccessible(true);
            // The private static field is set by reflection to a new push server on the saved
            // port.
            push.set(null, new PushServer(pushPort));
        }
        // The unregistration failed: alarm and push mode 1 are back, and so is alarmPush 1, in
        // memory and stored.
        assertEquals(5403, ErrorReporter.getInstance().getLastError());
        assertEquals(1, device.alarmPush);
        // The stored copy, read back through PlayerRig, also holds alarmPush 1.
        assertEquals(1, PlayerRig.restartedDevices().getChannelById(device.getId()).alarmPush);

        assertTrue(CloudMessageBusiness.getInstance().closeDeviceCloudMessage(device)); // push off again for the other tests
    }

    /** The stand-in recorder as a local device, added the way the device screen adds one. */
    static DeviceConfig standInDevice() {
        // An earlier test in the same JVM may have added the device already. Only when it is
        // missing is it inserted, logged in once so its info can be read, and released.
        DeviceConfig device = ChannelManagerImpl.getInstance().findByName(SERIAL);
        if (device == null) {
            // nanoTime gives each added recorder a distinct display name.
            device = PlayerRig.standIn("Recorder " + System.nanoTime());
            assertTrue(ChannelManagerImpl.getInstance().insertChannel(device));
            ChannelManager.getInstance().logoutImmediately(device);
            assertTrue(ChannelManager.getInstance().acquireLogin(device));
            ChannelManager.getInstance().refreshDeviceInfo(device);
            ChannelManager.getInstance().releaseLogin(device);
        }
        // The channel names are read from the device on a thread of their own.
        for (long end = System.currentTimeMillis() + 5000; !namesRead(device); ) {
            assertTrue("channel names not read", System.currentTimeMillis() < end);
            Thread.yield();
        }
        return device;
    }

    private static boolean namesRead(DeviceConfig device) {
        for (Object o : device.copyChannels()) {
            CameraEntity channel = (CameraEntity) o;
            // Channels of group 3 and disabled channels are not waited for; every other channel
            // must have nameRead set.
            if (channel.group != 3 && channel.enabled && !channel.nameRead) {
                return false;
            }
        }
        return true;
    }
}
