/*
 * Checks that the alarm store singleton keeps at most 1000 alarms, drops the oldest when one more
 * arrives, and keeps the newest at the head.
 */
package com.evmevio.securityad.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevio.securityad.api2.TaskStore;
import com.evmevio.securityad.entity.MediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

/** The alarm list keeps the newest 1000 alarms, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageManagerTest {
    @Test
    public void overTheCapTheOldestAlarmIsDropped() {
        TaskStore store = CloudMessageManager.getInstance();
        // The store is a singleton that outlives a test, so it is emptied both before and after.
        store.clear();
        MediaRecord oldest = alarm(1000L);
        store.add(oldest);
        // Together with the oldest, these alarms one minute apart fill the store to exactly 1000,
        // so the next add goes over the cap.
        for (int i = 1; i < 1000; i++) {
            store.add(alarm(1000L + i * 60000L));
        }
        MediaRecord newest = alarm(1000L + 5000 * 60000L);
        store.add(newest);
        LinkedList entries = store.getEntries();
        assertEquals(1000, entries.size());
        // An identity check: the head must be the very record added last, not an equal copy.
        assertTrue(entries.getFirst() == newest);
        assertFalse(entries.contains(oldest));
        store.clear();
    }

    private static MediaRecord alarm(long time) {
        MediaRecord record = new MediaRecord();
        record.setPath("123456789");
        record.setStartTime(time);
        record.setEndTime(time);
        return record;
    }
}
