/*
 * Saves a device with one channel through ChannelManagerImpl, then edits its name, address and
 * password through addChannelNotify. A fresh store from PlayerRig.restartedDevices is then read to
 * check that the edits and the channel label were written. PlayerRig.removeDevices runs before and
 * after, so no device carries over between tests.
 */
package com.evmevio.securityad.impl;

import static org.junit.Assert.*;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The local device store (table deviceinfo, channelinfo) across a restart of the program. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerImplTest {

    @Before
    @After
    public void noDevices() {
        PlayerRig.removeDevices();
    }

    @Test
    public void namesEditsAndChannelsSurviveARestart() throws Exception {
        DeviceConfig d = new DeviceConfig();
        d.setName("Front office");
        d.mode = 1;
        d.host = "192.0.2.40";
        d.setUserName("admin");
        d.setPassword("pw-1");
        d.addChannel(new CameraEntity(0, "Hall", 1, 1, true));
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));

        d.setName("Back office");
        d.host = "192.0.2.41";
        d.setPassword("pw-2");
        // The edit is saved on the same object, so the fresh store finds the new values under the
        // same id.
        assertTrue(ChannelManagerImpl.getInstance().addChannelNotify(d, false));

        DeviceConfig stored = PlayerRig.restartedDevices().getChannelById(d.getId());
        assertEquals("Back office 192.0.2.41 pw-2", stored.getName() + " " + stored.host + " " + stored.getPassword());
        assertEquals("Hall", stored.findChannel(1, 1).label);
    }
}
