/*
 * Checks whether a string is a dotted IPv4 address.
 */
package com.evmevio.securityad.util;

import android.text.TextUtils;

/**
 * IP地址验证工具类.
 */
public final class IpValidator {

    // 验证是否是IP地址
    public static boolean isIpv4Address(final String s) {
        boolean result = false;
        if (!TextUtils.isEmpty(s)) {
            String validAddr = s.trim();
            // The input is trimmed first, so surrounding spaces are allowed; the pattern requires
            // exactly four groups of one to three digits.
            result = validAddr.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            if (result) {
                String[] v = validAddr.split("\\.");
                if ((Integer.parseInt(v[0]) > 255)
                    || (Integer.parseInt(v[1]) > 255)
                    || (Integer.parseInt(v[2]) > 255)
                    || (Integer.parseInt(v[3]) > 255)) {
                    result = false;
                }
            }
        }
        return result;
    }
}
