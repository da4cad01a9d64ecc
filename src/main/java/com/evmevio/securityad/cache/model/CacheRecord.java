/*
 * Plain mutable row of device and channel fields, each starting empty except channelIndex at -1.
 */
package com.evmevio.securityad.cache.model;

public final class CacheRecord {
    public long timestamp = 0;
    public String deviceSerial = "";
    public String channelName = "";
    public int channelIndex = -1;
    public String deviceName = "";
    public String channelTitle = "";
    public String extra = "";
}
