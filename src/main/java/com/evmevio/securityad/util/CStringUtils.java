/*
 * Turns zero-terminated byte buffers into Java strings. Bytes are cut at the first zero byte, then
 * decoded with a charset chosen from the default locale, and the result is trimmed.
 */
package com.evmevio.securityad.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Native字符串工具方法集合.
 */
public final class CStringUtils {

    /**
     * Returns null when the input is null or empty, or when its first byte is zero; trim() also
     * strips leading and trailing spaces and control characters.
     */
    public static String decodeNativeString(final byte[] srcBytes) {
        String result = null;
        if ((null != srcBytes) && (srcBytes.length > 0)) {
            byte[] targetBytes = truncateAtNul(srcBytes);
            if ((null != targetBytes) && (targetBytes.length > 0)) {
                Locale locale = Locale.getDefault();
                try {
                    String charset = "GB2312";
                    // This branch compares the whole locale, language and country, while the
                    // Japanese and Korean branches compare only the language; every other locale
                    // falls through to GB2312.
                    if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                        charset = "BIG5";
                        result = new String(targetBytes, charset).trim();
                    } else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
                        charset = "JISX0208-1";
                        result = new String(targetBytes, charset).trim();
                    } else if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
                        charset = "EUC-KR";
                        result = new String(targetBytes, charset).trim();
                    } else {
                        result = new String(targetBytes, charset).trim();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If the chosen charset is not supported, the bytes are decoded with the
                    // platform default charset instead.
                    result = new String(targetBytes).trim();
                }
            }
        }
        return result;
    }

    /**
     * The buffer must not be null. A leading zero byte gives null, and a buffer with no zero is
     * copied whole; for example {65, 66, 0, 67} stops at offset 2 and yields {65, 66}.
     */
    public static byte[] truncateAtNul(final byte[] buffer) {
        int nulTerminatorOffset = 0;
        for (; nulTerminatorOffset < buffer.length; nulTerminatorOffset++) {
            if (buffer[nulTerminatorOffset] == 0) {
                break;
            }
        }
        if (nulTerminatorOffset == 0) {
            return null;
        }
        byte[] result = new byte[nulTerminatorOffset];
        System.arraycopy(buffer, 0, result, 0, nulTerminatorOffset);
        return result;
    }
}
