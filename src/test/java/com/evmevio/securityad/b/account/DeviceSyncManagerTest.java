/*
 * Each test signs the tester account in on empty device caches and signs out afterwards. The first
 * test changes a cached device and its first camera locally, then resyncs. It checks that the
 * cloud's values are written into those same objects, so references held elsewhere see them. The
 * second test looks a device up by serial. An unknown serial must give null with error code
 * 102003, and deleting that serial must fail with the same code and leave the cache unchanged.
 */
package com.evmevio.securityad.b.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.SearchDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account's devices and cameras kept in step with the cloud; search and delete by serial. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncManagerTest {
    @Before
    public void login() {
        // Signing out and clearing the cache before the login means the cache holds only what the
        // login loads from the cloud.
        AccountManager.getInstance().logout(false);
        DeviceCacheManager.getInstance().clear();
        assertTrue(AccountManager.getInstance().loginWithInfo(false,
                new LoginInfo(RuntimeEnvironment.getApplication(), "tester", "test1234", "", "")));
    }

    @After
    public void logout() {
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void resyncCopiesTheCloudsValuesIntoTheKeptDevice() {
        // The login has already loaded the account's device, which has four items.
        DeviceRecord device = DeviceCacheManager.getInstance().findByName("123456789");
        assertEquals(4, device.getItemCount());
        device.setName("Old name");
        // The item taken here is checked again after the sync, so the sync must update this object
        // in place rather than replace it.
        ServiceEntity first = (ServiceEntity) device.copyItems().get(0);
        first.label = "Old camera";
        // A value other than the cloud's 2 shows whether the sync overwrote it.
        first.videoLevel = -1;

        DeviceSyncManager.getInstance().syncDevices(false, "tester");
        // The resync keeps exactly one cached device and copies the name, the camera label and the
        // video level from the cloud into it.
        assertEquals(1, DeviceCacheManager.getInstance().getItems().size());
        assertEquals("Cloud Recorder", device.getName());
        assertEquals(4, device.getItemCount());
        assertEquals("Front Door", first.label);
        assertEquals(2, first.videoLevel);
    }

    @Test
    public void searchAndDeleteBySerial() {
        SearchDevice found = DeviceSyncManager.getInstance().findDevice("987654321");
        assertEquals("Garage Camera", found.getDisplayName());
        assertEquals(1, found.getAvailableChannelCount());
        assertNull(DeviceSyncManager.getInstance().findDevice("111111111"));
        // The failed search leaves its error code with the error reporter.
        assertEquals(102003, ErrorReporter.getInstance().getErrorCode());
        // A device of no account, or of another one, cannot be deleted.
        assertFalse(DeviceSyncManager.getInstance().deleteDevice("111111111"));
        // The refused delete sets the same code, and the cached device stays.
        assertEquals(102003, ErrorReporter.getInstance().getErrorCode());
        assertEquals(1, DeviceCacheManager.getInstance().getItems().size());
    }
}
