/*
 * Tests OutputAlarmBusiness through DeviceAuthorizer on a recorder from PlayerRig.standIn.
 * loadAlarmOutputs fills the device's records with one OperationResult per output, using message
 * for the name and success for on or off. setAlarmOutput switches one output. After every call
 * loginCount must be back where it was, even when the login fails or the device reports no
 * outputs.
 */
package com.evmevio.securityad.device.business;

import static org.junit.Assert.*;

import com.evmevio.securityad.api.DeviceAuthorizer;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.OperationResult;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm outputs of the stand-in recorder (Siren, Gate): list and switch, each releasing its login. */
@RunWith(RobolectricTestRunner.class)
public class OutputAlarmBusinessTest {
    private final DeviceAuthorizer outputs = OutputAlarmBusiness.getInstance();
    private DeviceConfig device;

    @Before
    public void recorder() {
        // Clearing first removes devices left by an earlier failed test.
        noDevices();
        device = PlayerRig.standIn("Alarm outputs");
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(device));
    }

    @After
    public void noDevices() {
        PlayerRig.removeDevices();
    }

    @Test
    public void outputsAreListedAndSwitched() {
        assertTrue(outputs.loadAlarmOutputs(device));
        assertEquals("Siren off, Gate off", describe());
        // loadAlarmOutputs held a login only for its own call, so the count is back to 0.
        assertEquals(0, device.loginCount);

        // Record 1 is the Gate, and setting success to true asks setAlarmOutput to turn it on.
        OperationResult gate = (OperationResult) device.getRecords().get(1);
        gate.success = true;
        assertTrue(outputs.setAlarmOutput(device, gate));
        assertEquals(0, device.loginCount);
        assertTrue(outputs.loadAlarmOutputs(device));
        assertEquals("Siren off, Gate on", describe());

        gate = (OperationResult) device.getRecords().get(1);
        gate.success = false;
        assertTrue(outputs.setAlarmOutput(device, gate));
        // A wrong password and a reset loginId force a new login, which fails, yet no login is
        // left counted.
        device.setPassword("wrong");
        device.loginId = -1;
        assertFalse(outputs.loadAlarmOutputs(device));
        assertEquals(0, device.loginCount);
    }

    @Test
    public void aRecorderWithoutOutputsReleasesItsLoginToo() {
        assertTrue(ChannelManager.getInstance().acquireLogin(device));
        device.alarmOutputCount = 0; // it reported no alarm outputs at login
        assertTrue(outputs.loadAlarmOutputs(device));
        assertEquals(1, device.loginCount); // only the login held above is left
        ChannelManager.getInstance().releaseLogin(device);
    }

    /**
     * Lists records as "name on" or "name off", joined by commas.
     */
    private String describe() {
        StringBuilder s = new StringBuilder();
        for (Object o : device.getRecords()) {
            OperationResult r = (OperationResult) o;
            s.append(s.length() > 0 ? ", " : "").append(r.message).append(r.success ? " on" : " off");
        }
        return s.toString();
    }
}
