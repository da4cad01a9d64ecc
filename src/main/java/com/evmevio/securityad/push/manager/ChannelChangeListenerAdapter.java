/*
 * Forwards ChannelManagerImpl's item-removed notices for a CameraEntity to
 * CloudMessageManager.onChannelChanged, so the manager can register without implementing
 * ItemRemoveListener itself.
 */
package com.evmevio.securityad.push.manager;

import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.api2.ItemRemoveListener;

final class ChannelChangeListenerAdapter implements ItemRemoveListener {
    final CloudMessageManager owner;

    ChannelChangeListenerAdapter(CloudMessageManager manager) {
        owner = manager;
    }

    @Override
    public final void onItemRemoved(CameraEntity channel) {
        owner.onChannelChanged(channel);
    }
}
