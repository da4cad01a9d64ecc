/*
 * Saves a favourite with two entries, then reads it back through a second store instance built by
 * reflection and checks its name and entries. After removal, a further instance must not list it.
 * The nanoTime suffix keeps the name unique among favourites left in the database by earlier runs.
 */
package com.evmevio.securityad.store;

import static org.junit.Assert.*;

import com.evmevio.securityad.api2.RecordStore;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.entity.EventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

/** Favourites (tables favoriteinfo, favoriteiteminfo) over a restart of the program. */
@RunWith(RobolectricTestRunner.class)
public class AdStoreTest {

    @Test
    public void favouritesAndTheirChannelsSurviveARestart() throws Exception {
        EventGroup favourite = new EventGroup("Entrances " + System.nanoTime());
        favourite.addEntry(new EventItem("Front", 0, 41, 1, 2));
        // As describe shows, the arguments after the key are type, time, channel and index. This
        // entry has type 1, so its key is printed too, giving 1/7/0/1/987654321.
        favourite.addEntry(new EventItem("987654321", 1, 7, 0, 1));
        assertTrue(AdStore.getInstance().add(favourite));
        try {
            EventGroup stored = null;
            for (Object g : restarted().getRecords()) {
                // The favourite is matched by the id that add assigned. If nothing matches, stored
                // stays null and the next line fails the test.
                if (((EventGroup) g).id == favourite.id) {
                    stored = (EventGroup) g;
                }
            }
            assertEquals(favourite.name, stored.name);
            assertEquals("0/41/1/2 1/7/0/1/987654321", describe(stored));
        } finally {
            AdStore.getInstance().removeById(favourite.id);
        }
        for (Object g : restarted().getRecords()) {
            assertTrue(((EventGroup) g).id != favourite.id);
        }
    }

    private static RecordStore restarted() throws Exception {
        Constructor<AdStore> c = AdStore.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static String describe(EventGroup g) {
        StringBuilder s = new StringBuilder();
        for (Object o : g.copyEntries()) {
            EventItem e = (EventItem) o;
            s.append(s.length() > 0 ? " " : "").append(e.type).append('/').append(e.time).append('/').append(e.channel)
                    .append('/').append(e.index).append(e.type == 1 ? "/" + e.key : "");
        }
        return s.toString();
    }
}
