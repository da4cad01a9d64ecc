/*
 * Checks TripleDesCipher with DESede. For each of three keys, encrypting a password must give
 * different text, and a new cipher built with the same key must decrypt it back, so only the key
 * links the two instances. Decrypting text that was never encrypted throws CipherException.
 */
package com.evmevio.securityad.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripleDesCipherTest {
    @Test
    public void theKeysTheCodeGivesRoundTrip() throws Exception {
        for (String key : new String[] { "REPLACE_WITH_DESEDE_KEY", "DESEDE_KEY_PLACEHOLDER", "REPLACE_WITH_SECRET_KEY" }) {
            TripleDesCipher cipher = new TripleDesCipher("DESede", key);
            String stored = cipher.encrypt("admin12345");
            assertNotEquals("admin12345", stored);
            assertEquals("admin12345", new TripleDesCipher("DESede", key).decrypt(stored));
        }
    }

    @Test(expected = CipherException.class)
    public void textThatWasNotEncryptedIsRefused() throws Exception {
        new TripleDesCipher("DESede", "REPLACE_WITH_DESEDE_KEY").decrypt("plain");
    }
}
