/*
 * Signs a new cloud account in and adds an encrypted device with its code. Fetching the device's
 * operation code must fill its address. The verification-code check must ask the user at most once
 * in about half a second: a second check right after a wrong code returns false without asking. A
 * provider set on CasDeviceManager stands in for the user and counts its calls. The finally block
 * deletes the device and signs out, so later tests start without it.
 */
package com.evmevio.securityad.b.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.ui.control.ezviz.CloudPage;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** An encrypted cloud device: its access data and the check of the verification code the user types. */
@RunWith(RobolectricTestRunner.class)
public class CasDeviceManagerTest {
    @Test
    public void verificationCodeIsAskedAtMostTwiceASecond() throws Exception {
        AccountManager.getInstance().logout(false);
        // Signing out and clearing the cache first means only the new account's devices are cached
        // after the login.
        DeviceCacheManager.getInstance().clear();
        String name = CloudPage.newAccount("pass1234");
        assertTrue(AccountManager.getInstance().loginWithInfo(false,
                new LoginInfo(RuntimeEnvironment.getApplication(), name, "pass1234", "", "")));
        assertTrue(DeviceSyncManager.getInstance().addDevice("987654321", "GHIJKL"));
        try {
            DeviceRecord device = DeviceCacheManager.getInstance().findByName("987654321");
            assertTrue(CasDeviceManager.getInstance().fetchOperationCode(device));
            // A successful fetch must leave the device with an address.
            assertNotNull(device.address);

            AtomicInteger asked = new AtomicInteger();
            String[] typed = {"WRONG1"};
            // The provider returns whatever typed holds when it is called, so the test can change
            // the answer between checks.
            CasDeviceManager.getInstance().setVerifyCodeProvider(d -> {
                asked.incrementAndGet();
                return typed[0];
            });
            assertFalse(check(device));
            // The second check follows the first at once and returns false without asking, so
            // asked stays 1.
            assertFalse(check(device));
            assertTrue(asked.get() == 1);
            // 550 ms waits out the half-second interval before the next ask.
            Thread.sleep(550);
            typed[0] = "GHIJKL";
            // The right code passes and costs exactly one more ask, bringing asked to 2.
            assertTrue(check(device));
            assertTrue(asked.get() == 2);
        } finally {
            assertTrue(DeviceSyncManager.getInstance().deleteDevice("987654321"));
            AccountManager.getInstance().logout(false);
        }
    }

    /** The check waits for the user, so the program runs it off the main thread. */
    private static boolean check(DeviceRecord device) throws InterruptedException {
        // A one-element array carries the result out of the lambda; join makes the worker's write
        // visible to this thread before it is read.
        boolean[] result = new boolean[1];
        Thread worker = new Thread(() -> result[0] = CasDeviceManager.getInstance().checkVerifyCode(device));
        worker.start();
        worker.join();
        return result[0];
    }
}
