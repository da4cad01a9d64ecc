package com.evmevio.securityad.channel.cache;

import com.evmevio.securityad.api2.ItemAddListener;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;

/**
 * Keeps the memory cache in step when a camera item is added elsewhere.
 */
final class CacheEventListener implements ItemAddListener {
    final MemoryChannelCache cache;

    CacheEventListener(MemoryChannelCache cache) {
        this.cache = cache;
    }

    @Override
    public void onItemAdded(CameraEntity item) {
        // Item added: remove the first matching type 0 channel from the memory cache.
        if (null == item || item.enabled) {
            return;
        }

        // Locks the same list object the cache uses, so this removal cannot interleave with the
        // cache's own methods.
        synchronized (cache.channels) {
            // Find same channel from memory caches.
            MemoryChannel mc = null;
            for (int i = 0; i < cache.channels.size(); i++) {
                final MemoryChannel ch = (MemoryChannel) cache.channels.get(i);
                // Only the first type 0 channel with the same device, group and number is removed.
                if (ch.getSourceType() == 0 && ch.getDeviceId() == item.timestamp && ch.getChannelGroup() == item.group && ch.getChannelNo() == item.index) {
                    mc = ch;
                    break;
                }
            }
            if (mc == null) {
                return;
            }
            // Remove same channel from memory cache.
            cache.channels.remove(mc);
        }
    }
}
