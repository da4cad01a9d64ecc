/*
 * List group for one device that adds its name, id, source type and enabled flag to the base
 * group. When a favorite is saved, sourceType 0 or 1 picks the lookup used.
 */
package com.evmevio.securityad.ui.control.channel;

import com.evmevio.securityad.util.constants.FavoriteType;

import java.util.ArrayList;

public final class DeviceGroup extends ChannelGroup
{

    public DeviceGroup(String title, long groupId, String groupName, int sourceType, ArrayList channels, FavoriteType groupType, boolean enabled)
    {
        super(title, channels, groupType);
        // These defaults are replaced by the constructor arguments a few lines down.
        this.sourceType = -1;
        this.groupId = -1L;
        this.enabled = true;
        this.groupName = groupName;
        this.groupId = groupId;
        this.sourceType = sourceType;
        this.enabled = enabled;
    }

    public String groupName;
    int sourceType;
    long groupId;
    boolean enabled;
}
