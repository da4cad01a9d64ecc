/*
 * Keeps an in-memory list of channels that mirrors channel rows in the database, exposed as a
 * lazily created single instance. Construction fills the list from the database's pending tasks
 * and registers a CacheEventListener, which removes a matching type 0 entry from the same list,
 * under the same lock, when a disabled camera item is added. The mutating methods write to the
 * database first and change the list only after that write succeeds, so a failed write leaves
 * memory unchanged. Channels are told apart by source type: type 0 by device id, group and number,
 * and type 1 by name.
 */
package com.evmevio.securityad.channel.cache;

import android.text.TextUtils;

import com.evmevio.securityad.api2.MemoryChannelStore;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.cache.model.PriorityTask;
import com.evmevio.securityad.entity.MemoryChannel;

import java.util.ArrayList;

public final class MemoryChannelCache implements MemoryChannelStore {

    private static MemoryChannelCache instance = null;

    /**
     * Shared with CacheEventListener. Every access to it, in this class and in the listener,
     * synchronizes on this list itself.
     */
    final ArrayList channels = new ArrayList();

    private MemoryChannelCache() {
        loadChannels();
        // The listener keeps a reference to this instance, so items added through the channel
        // manager can evict matching cached channels.
        ChannelManagerImpl.getInstance().addItemAddListener(new CacheEventListener(this));
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance, which loads
     * the database once and registers one listener.
     */
    public synchronized static MemoryChannelStore getInstance() {
        if (instance == null) {
            instance = new MemoryChannelCache();
        }
        return instance;
    }

    private void loadChannels() {
        synchronized (channels) {
            // Read stored channels.
            final ArrayList list = DatabaseManager.getInstance().queryPendingTasks();
            // A null or empty result leaves the list as it is, which is still empty during
            // construction.
            if (list == null || list.isEmpty()) {
                return;
            }

            // Cache channels
            this.channels.clear();
            for (final Object o : list) {
                final PriorityTask task = (PriorityTask) o;
                final MemoryChannel channel = new MemoryChannel();
                // Each stored task is copied into a fresh MemoryChannel rather than cached
                // directly.
                channel.copyFrom(task);
                this.channels.add(channel);
            }
        }
    }

    @Override
    public int size() {
        synchronized (channels) {
            return channels.size();
        }
    }

    @Override
    public boolean removeById(long id) {
        synchronized (channels) {
            // No key provided.
            if (id < 0) {
                ErrorReporter.getInstance().report(5606);
                return false;
            }
            // Database rows are deleted first. If that fails, the method returns false and the
            // cached entries stay.
            final boolean result = DatabaseManager.getInstance().deleteChannelsByDevice(id);
            if (!result) {
                return false;
            }

            // Matches are collected first and removed after the loop, because removing from the
            // list inside a for-each over it would throw ConcurrentModificationException.
            final ArrayList removed = new ArrayList();
            for (Object o : channels) {
                MemoryChannel channel = (MemoryChannel) o;
                // Only type 0 channels are removed here, and they are matched on the device id, not
                // the timestamp.
                if (0 == channel.getSourceType() && channel.getDeviceId() == id) {
                    removed.add(channel);
                }
            }

            // Clear old cache.
            if (removed.size() > 0) {
                channels.removeAll(removed);
            }

            return true;
        }
    }

    @Override
    public boolean add(MemoryChannel channel) {
        synchronized (channels) {
            // No key provided.
            if (channel == null) {
                ErrorReporter.getInstance().report(5606);
                return false;
            }

            // Prevent duplicate channel.
            final MemoryChannel old = findSimilar(channel);
            if (old != null) {
                ErrorReporter.getInstance().report(5607);
                return false;
            }

            // Add to database
            final long key = DatabaseManager.getInstance().insertTask(channel.toData());
            // A negative key means the insert failed. The channel is then neither cached nor given
            // a timestamp.
            if (key < 0) {
                return false;
            }
            // The row key from the insert is stored as the channel's timestamp. delete later finds
            // both the cached entry and the row by this value.
            channel.setTimestamp(key);

            // Add to memory
            channels.add(channel);
            return true;
        }
    }

    @Override
    public boolean removeByName(String name) {
        synchronized (channels) {
            // No key provided.
            if (TextUtils.isEmpty(name)) {
                ErrorReporter.getInstance().report(5606);
                return false;
            }

            final boolean result = DatabaseManager.getInstance().deleteChannelsByName(name);
            if (!result) {
                return false;
            }

            ArrayList removed = new ArrayList();
            for (Object o : channels) {
                MemoryChannel channel = (MemoryChannel) o;

                // Only type 1 channels are removed by name. Type 0 entries with the same name stay
                // cached.
                if (1 == channel.getSourceType() && name.equals(channel.getName())) {
                    removed.add(channel);
                }
            }

            // Clear old cache.
            if (removed.size() > 0) {
                channels.removeAll(removed);
            }

            return true;
        }
    }

    @Override
    public boolean addAll(ArrayList list) {
        synchronized (channels) {
            // Memory and database are both emptied before the new list is checked, so a null or
            // empty list clears everything and still returns true.
            channels.clear();
            DatabaseManager.getInstance().clearChannels();

            // Remove all.
            if (list == null || list.isEmpty()) {
                return true;
            }

            // Add one by one.
            for (Object anArr : list) {
                final MemoryChannel channel = (MemoryChannel) anArr;
                // Each channel goes through add, so duplicates within the list are rejected by
                // findSimilar. The first failure returns false, and the channels added before it
                // remain stored.
                final boolean result = add(channel);
                if (!result) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public boolean removeCloudChannels() {
        synchronized (channels) {
            // Cloud tasks are cleared in the database first. Type 1 entries are dropped from
            // memory only when that succeeds.
            final boolean result = DatabaseManager.getInstance().clearCloudTasks();
            if (!result) {
                return false;
            }

            // Remove all channels of type 1
            ArrayList removed = new ArrayList();
            for (Object o : channels) {

                MemoryChannel channel = (MemoryChannel) o;
                if (1 == channel.getSourceType()) {
                    removed.add(channel);
                }
            }

            if (removed.size() > 0) {
                channels.removeAll(removed);
            }

            return true;
        }
    }

    @Override
    public boolean update(MemoryChannel channel) {

        // No key provided.
        if (channel == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        }

        // Write the channel to the database.
        final boolean result = DatabaseManager.getInstance().updateTask(channel.toData());

        return result;
    }

    @Override
    public boolean clear() {
        synchronized (channels) {
            // The list is emptied only after the database clear succeeds.
            final boolean result = DatabaseManager.getInstance().clearChannels();
            if (!result) {
                return false;
            }

            channels.clear();
            return true;
        }
    }

    @Override
    public boolean delete(MemoryChannel channel) {

        synchronized (channels) {
            // No key provided.
            if (channel == null || channel.getTimestamp() < 0) {
                ErrorReporter.getInstance().report(5606);
                return false;
            }

            MemoryChannel tmp = null;
            // Find same task from memory caches.
            for (Object o : channels) {
                MemoryChannel c = (MemoryChannel) o;
                if (c.getTimestamp() == channel.getTimestamp()) {
                    tmp = c;
                }
            }
            // When no cached channel carries this timestamp, the method returns false without
            // touching the database.
            if (tmp == null) {
                return false;
            }

            // Delete task from database.
            DatabaseManager.getInstance().deleteChannel(tmp.getTimestamp());
            // Delete task from memory.
            channels.remove(tmp);
            return true;
        }
    }

    @Override
    public MemoryChannel findSimilar(MemoryChannel channel) {
        synchronized (channels) {
            for (Object obj : channels) {
                final MemoryChannel target = (MemoryChannel) obj;

                // Only channels of the same type.
                if (target.getSourceType() == channel.getSourceType()) {

                    // Type 0: match device id, channel group and channel number.
                    if (target.getSourceType() == 0) {
                        if (target.getDeviceId() == channel.getDeviceId()
                                && target.getChannelGroup() == channel.getChannelGroup()
                                && target.getChannelNo() == channel.getChannelNo()) {
                            return target;
                        }
                    }
                    // Type 1: match name and channel number.
                    else if (1 == target.getSourceType()) {
                        if (target.getName().equals(channel.getName())
                                && target.getChannelNo() == channel.getChannelNo()) {
                            return target;
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public ArrayList getAll() {
        synchronized (channels) {
            // ArrayList.clone is shallow. Callers get a separate list they can change freely, but
            // its elements are the same MemoryChannel objects held in the cache.
            return (ArrayList) channels.clone();
        }
    }
}
