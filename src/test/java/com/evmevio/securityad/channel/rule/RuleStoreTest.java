/*
 * Checks that RuleStore saves, validates, updates and reloads Wi-Fi settings held in
 * MediaFileSummary objects. In these objects path holds the network name, folder the password and
 * size the encryption type. A second RuleStore loaded at the end stands for a restart and must see
 * the changed password but not the deleted row.
 */
package com.evmevio.securityad.channel.rule;

import static org.junit.Assert.*;

import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.entity.MediaFileSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved Wi-Fi settings for the join QR code (table wifiQrcode). */
@RunWith(RobolectricTestRunner.class)
public class RuleStoreTest {

    @Test
    public void wifiSettingsAreSavedChangedAndDeleted() {
        // A nanoTime suffix makes the names unique, so rows left by earlier runs cannot clash with
        // these.
        String tag = "-" + System.nanoTime();
        RuleStore store = new RuleStore();
        store.loadRules();
        MediaFileSummary office = wifi("Office" + tag, "pass-1234", 1);
        assertTrue(store.addRule(office));
        MediaFileSummary guest = wifi("Guest" + tag, "", 2);
        assertTrue(store.addRule(guest));
        // Refused: type 2 with a password, an empty network name, and type 0 with no password.
        assertFalse(store.addRule(wifi("Open" + tag, "pass", 2))); // no password on an open network
        assertFalse(store.addRule(wifi("", "pass-1234", 1)));
        assertFalse(store.addRule(wifi("Wep" + tag, "", 0)));

        office.folder = "pass-5678";
        // updateRule works on the same object, whose id addRule filled in.
        assertTrue(store.updateRule(office));
        assertTrue(DatabaseManager.getInstance().deleteWifiQrcode(guest.id)); // as the list's delete does

        RuleStore restarted = new RuleStore();
        restarted.loadRules();
        // findRule takes an int, so the id is cast; the deleted guest id gives null.
        MediaFileSummary saved = restarted.findRule((int) office.id);
        assertEquals("Office" + tag, saved.path);
        assertEquals("pass-5678", saved.folder);
        assertEquals(1, saved.size);
        assertNull(restarted.findRule((int) guest.id));
    }

    private static MediaFileSummary wifi(String ssid, String password, int encryption) {
        MediaFileSummary rule = new MediaFileSummary();
        rule.path = ssid;
        rule.folder = password;
        rule.size = encryption;
        return rule;
    }
}
