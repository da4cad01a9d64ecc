/*
 * Exercises two recording searches over a time window. HikRecordSearch runs against a recorder
 * reached by logging in through HCNetSDK, and CasRecordSearch against a device found after signing
 * in to the cloud account. Both put the spans they find as TimeRange items on the channel passed
 * in, and both return false when the window holds nothing. The local test also checks that the
 * device-side find handle is closed. The cloud test logs out in a finally block, so later tests
 * start signed out.
 */
package com.evmevio.securityad.business.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.CasDeviceManager;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Recordings of a channel in a time window: on a local recorder and through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {
    @Test
    public void localSearchClipsToTheWindowAndClosesEverySearch() {
        // A non-negative user id is the login handle that searchRecordings takes; it is logged out
        // at the end of the test.
        int user = HCNetSDK.getInstance().NET_DVR_Login_V30("127.0.0.1", 8000, "admin", "12345", new NET_DVR_DEVICEINFO_V30());
        assertTrue(user >= 0);
        CameraEntity channel = new CameraEntity();
        channel.index = 1;
        // The window runs from 8:30 to 13:10 today, built by today() so it matches whatever day
        // the test runs on.
        assertTrue(HikRecordSearch.getInstance().searchRecordings(user, channel, today(8, 30), today(13, 10)));
        assertEquals(2, channel.items.size());
        // The first span starts exactly at the window's 8:30 and the last ends exactly at 13:10,
        // so results are cut to the window's edges.
        assertEquals(today(8, 30), ((TimeRange) channel.items.getFirst()).getStart());
        assertEquals(today(9, 30), ((TimeRange) channel.items.getFirst()).getEnd());
        assertEquals(today(13, 10), ((TimeRange) channel.items.getLast()).getEnd());

        // A window without recordings: nothing found, and the device's search is closed.
        NET_DVR_FILECOND any = new NET_DVR_FILECOND();
        any.lChannel = 1;
        // A find is opened and closed directly so probe holds the handle the device gave it; probe
        // + 1 is then checked later as the handle of the next find.
        int probe = HCNetSDK.getInstance().NET_DVR_FindFile_V30(user, any);
        assertTrue(HCNetSDK.getInstance().NET_DVR_FindClose_V30(probe));
        Calendar from = today(0, 0);
        from.add(Calendar.YEAR, -3);
        // from is cloned before moving to, because Calendar is mutable and adding to a shared
        // object would shift both ends; the result is one hour from midnight three years back.
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.HOUR, 1);
        assertFalse(HikRecordSearch.getInstance().searchRecordings(user, channel, from, to));
        // The failing search leaves 5300 as the last error in ErrorReporter.
        assertEquals(5300, ErrorReporter.getInstance().getLastError());
        // FindNextFile on probe + 1 returns -1, showing the find that searchRecordings opened was
        // closed before it returned.
        assertEquals(-1, HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(probe + 1, new NET_DVR_FINDDATA_V30()));
        HCNetSDK.getInstance().NET_DVR_Logout_V30(user);
    }

    @Test
    public void cloudSearchFindsTheChannelsRecordings() {
        AccountManager.getInstance().logout(false);
        // Logging out and clearing the device cache first means findByName below sees only what
        // this login put there.
        DeviceCacheManager.getInstance().clear();
        assertTrue(AccountManager.getInstance().loginWithInfo(false,
                new LoginInfo(RuntimeEnvironment.getApplication(), "tester", "test1234", "", "")));
        try {
            DeviceRecord device = DeviceCacheManager.getInstance().findByName("123456789");
            // The device's operation code is fetched first; the search is only exercised after
            // that call succeeds.
            assertTrue(CasDeviceManager.getInstance().fetchOperationCode(device));
            ServiceEntity channel = (ServiceEntity) device.copyItems().get(0);
            // Searching from 0:00 to 23:00 yields two spans, covering 8:00 to 13:20 overall.
            assertTrue(CasRecordSearch.searchRecords(device, channel, today(0, 0), today(23, 0), -1));
            assertEquals(2, channel.items.size());
            assertEquals(today(8, 0), ((TimeRange) channel.items.getFirst()).getStart());
            assertEquals(today(13, 20), ((TimeRange) channel.items.getLast()).getEnd());

            Calendar from = today(0, 0);
            from.add(Calendar.YEAR, -3);
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.HOUR, 1);
            assertFalse(CasRecordSearch.searchRecords(device, channel, from, to, -1));
            // The failed search leaves the channel's items empty, so the two spans from the search
            // above do not linger.
            assertTrue(channel.items.isEmpty());
        } finally {
            AccountManager.getInstance().logout(false);
        }
    }

    /**
     * Returns the current date at the given hour and minute, with seconds and milliseconds zeroed,
     * so equality checks do not depend on when the test started; today(8, 30) is 08:30:00.000 of
     * the running day.
     */
    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
