/*
 * Checks Base64Encoder's padding: 11 bytes leave two over three full groups and end in one '='.
 * The 8 bytes likewise leave two and get one '='. The 9 bytes fill three groups and need none, and
 * no bytes give an empty string.
 */
package com.evmevio.securityad.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64EncoderTest {
    @Test
    public void encodesWithPaddingForShortGroups() {
        Base64Encoder encoder = new Base64Encoder();
        assertEquals("YWRtaW46MTIzNDU=", encoder.encode("admin:12345".getBytes()));
        assertEquals("YWRtaW46MTI=", encoder.encode("admin:12".getBytes()));
        assertEquals("YWRtaW46MTIz", encoder.encode("admin:123".getBytes()));
        assertEquals("", encoder.encode(new byte[0]));
    }
}
