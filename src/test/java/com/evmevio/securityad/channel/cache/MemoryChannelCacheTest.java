/*
 * Tests MemoryChannelCache, the store of live-view windows, through its MemoryChannelStore
 * interface. Each test starts with a local device that ChannelManagerImpl saved with two channels.
 * Afterwards the windows are emptied through addAll with an empty list and devices are removed
 * through PlayerRig. A restart is simulated by building a fresh cache through its private
 * constructor, which must read back what was stored. Windows are compared as strings of the form
 * sourceType/deviceId/name/group/channelNo@order.
 */
package com.evmevio.securityad.channel.cache;

import static org.junit.Assert.*;

import com.evmevio.securityad.api2.MemoryChannelStore;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.channel.filter.ChannelFilter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

/** The live-view windows (table selectedchannel): kept over a restart, pruned at start and on cloud logout. */
@RunWith(RobolectricTestRunner.class)
public class MemoryChannelCacheTest {
    /**
     * The shared instance; restarted() builds separate instances to check what was stored.
     */
    private final MemoryChannelStore windows = MemoryChannelCache.getInstance();
    private DeviceConfig device;

    @Before
    public void deviceWithChannels() {
        // Clearing first with the @After method keeps windows or devices left by an earlier
        // failing test out of this one.
        noWindowsOrDevices();
        device = new DeviceConfig();
        device.setName("Windows");
        device.mode = 1;
        device.host = "192.0.2.60";
        device.setUserName("admin");
        device.addChannel(new CameraEntity(0, "Front Door", 1, 1, true));
        // Front Door is group 1 channel 1 and enabled; Yard is group 0 channel 34 and disabled,
        // which the pruning test relies on.
        device.addChannel(new CameraEntity(0, "Yard", 0, 34, false));
        // The windows below refer to the device by the id it has once inserted.
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(device));
    }

    @After
    public void noWindowsOrDevices() {
        // addAll replaces the whole store, so an empty list clears every window.
        windows.addAll(new ArrayList());
        PlayerRig.removeDevices();
    }

    @Test
    public void windowsSurviveARestartAndCloudLogoutDropsOnlyCloudWindows() throws Exception {
        // One local window (source 0) for group 1 channel 1 at order 0, and one cloud window
        // (source 1) for device 7 named 987654321 at order 1.
        assertTrue(windows.addAll(new ArrayList(Arrays.asList(new MemoryChannel(0, device.getId(), null, 1, 1, 0),
                new MemoryChannel(1, 7, "987654321", 0, 1, 1)))));
        // A local window has no name, so describe prints null for it.
        String local = "0/" + device.getId() + "/null/1/1@0";
        // Both windows come back, in order, from a freshly constructed cache.
        assertEquals(local + " 1/7/987654321/0/1@1", describe(restarted().getAll()));

        AccountManager.getInstance().logout(true); // the cloud account's log out
        // The cloud logout drops the source-1 window from the live store and from what a later
        // instance loads, while the local window stays.
        assertEquals(local, describe(windows.getAll()));
        assertEquals(local, describe(restarted().getAll()));
    }

    @Test
    public void atStartOnlyWindowsOfExistingChannelsStay() {
        windows.addAll(new ArrayList(Arrays.asList(new MemoryChannel(0, device.getId(), null, 1, 1, 0),
                new MemoryChannel(0, device.getId(), null, 0, 34, 1), // channel turned off on the device
                new MemoryChannel(0, device.getId() + 1000, null, 1, 1, 2), // device no longer there
                new MemoryChannel(1, 7, "987654321", 0, 1, 3)))); // cloud, not logged in
        // filterPlayableChannels prunes the store in place, leaving only the window that points at
        // an enabled channel of a stored device.
        ChannelFilter.filterPlayableChannels();
        assertEquals("0/" + device.getId() + "/null/1/1@0", describe(windows.getAll()));
    }

    /**
     * Calls the private constructor by reflection to get a new cache that must load its windows
     * from storage, as after a program restart.
     */
    private static MemoryChannelStore restarted() throws Exception {
        Constructor<MemoryChannelCache> c = MemoryChannelCache.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /**
     * The list is raw, so each element is cast to MemoryChannel; entries are joined by single
     * spaces with none leading.
     */
    private static String describe(ArrayList list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list) {
            MemoryChannel m = (MemoryChannel) o;
            s.append(s.length() > 0 ? " " : "").append(m.getSourceType()).append('/').append(m.getDeviceId()).append('/').append(m.getName())
                    .append('/').append(m.getChannelGroup()).append('/').append(m.getChannelNo()).append('@').append(m.getOrder());
        }
        return s.toString();
    }
}
