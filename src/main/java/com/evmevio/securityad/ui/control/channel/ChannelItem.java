/*
 * Mutable record for one selectable channel row, holding its kind, name, identifiers, source type
 * and the device serial, with the constructor's isEnabled argument kept as online.
 */
package com.evmevio.securityad.ui.control.channel;

public class ChannelItem {
    /**
     * Selection state starts false because the constructor never sets it, and list selection code
     * flips it later.
     */
    public boolean selected;
    public int type;
    public int channelNumber;
    public long channelId;
    public int sourceType;
    public String channelName;
    String deviceSerial;
    boolean online;

    public ChannelItem(int type,
                       String channelName,
                       long channelId,
                       int channelNumber,
                       int sourceType, String deviceSerial,
                       boolean isEnabled) {
        this.type = type;
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        this.sourceType = sourceType;
        this.deviceSerial = deviceSerial;
        this.online = isEnabled;
    }
}
