package com.evmevio.securityad.util.constants;

/**
 * Wifi加密算法枚举类.
 *
 * <p>
 */
public enum WifiEncryption {
    /**
     * WEP 加密
     */
    WEP,

    /**
     * WPA 加密
     */
    WPA,

    /**
     * 无
     */
    NONE
}
