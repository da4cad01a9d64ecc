/*
 * Encodes one group of up to three bytes, chosen by offset and length from the BlockEncoder base
 * class, into exactly four output characters.
 */
package com.evmevio.securityad.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoder: writes each group of 1 to 3 bytes as 4 characters, padding a short group with '='.
 */
public class Base64Encoder extends BlockEncoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected void encodeLine(OutputStream output, byte buffer[], int offset, int length)
            throws IOException {
        // The & 0xff turns a signed byte into 0..255, so the shifts bring in no sign bits; a byte
        // past length counts as 0.
        int a = buffer[offset] & 0xff;
        int b = length > 1 ? buffer[offset + 1] & 0xff : 0;
        int c = length > 2 ? buffer[offset + 2] & 0xff : 0;
        output.write(ALPHABET[a >>> 2]);
        output.write(ALPHABET[((a << 4) | (b >>> 4)) & 0x3f]);
        // Example: "Ma" (77, 97) with length 2 gives indexes 19, 22 and 4, which are 'T', 'W' and
        // 'E', then '=' for the missing third byte: "TWE=".
        output.write(length > 1 ? ALPHABET[((b << 2) | (c >>> 6)) & 0x3f] : '=');
        output.write(length > 2 ? ALPHABET[c & 0x3f] : '=');
    }
}
