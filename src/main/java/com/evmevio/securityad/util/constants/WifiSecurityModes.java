package com.evmevio.securityad.util.constants;

/**
 * Wifi加密模式.
 *
 * <p>
 */
public final class WifiSecurityModes {
    /**
     * 加密模式
     */
    public final static String[] securityModes = { "WEP", "WPA/WPA2", "NONE" };
}
