/*
 * Keeps an in-memory list of device configurations, each with its camera entries, in step with the
 * database. The lazily created singleton loads every stored configuration and its SyncState rows
 * in its constructor. insertChannel admits a new configuration through canAdd, which checks for
 * null, required fields, a title clash, an address clash and the 256-entry cap, and then
 * storeChannel writes to the database before adding to the list. addAll skips the title check and
 * renames clashing titles instead. Removing a configuration also clears the ad items, memory
 * channels and cloud messages linked to it.
 */
package com.evmevio.securityad.impl;

import android.text.TextUtils;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.api2.ChannelChangeListener;
import com.evmevio.securityad.api2.ChannelManager;
import com.evmevio.securityad.api2.ItemAddListener;
import com.evmevio.securityad.api2.ItemRemoveListener;
import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.cache.model.SyncState;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.store.AdStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelManagerImpl implements ChannelManager {

    /**
     * In-memory copy of the stored configurations; it is changed only in the constructor or while
     * lock is held.
     */
    private final ArrayList channels = new ArrayList();
    private final ArrayList channelListeners = new ArrayList();
    private final ArrayList itemAddListeners = new ArrayList();
    private final ArrayList itemRemovedListeners = new ArrayList();
    /**
     * Monitor held by the public methods that read or change channels.
     */
    private final Object lock = new Object();
    /**
     * Created on the first getInstance call; the synchronized getter keeps creation to one
     * instance.
     */
    private static ChannelManagerImpl instance = null;

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManagerImpl();
        }
        return instance;
    }

    /**
     * Loading here means the first getInstance call does database work on the calling thread.
     */
    private ChannelManagerImpl() {
        loadChannels();
    }

    /**
     * 追加"(序号)"生成未被使用的名称，总长度不超过32
     */
    private String uniqueName(String origin, int number) {
        while (true) {
            // t is the digit count of number for values below 1000, and numLen adds the two
            // parentheses.
            int t = 1;
            if (number >= 100) {
                t = 3;
            } else if (number >= 10) {
                t = 2;
            }
            int numLen = t + 2;
            String target;
            // Origin is cut so that origin plus suffix is exactly 32 characters. Example: a
            // 31-character origin with number 2 gives numLen 3 and out 2, so 29 characters plus
            // "(2)" make 32.
            if (origin.length() + numLen > 32) {
                int out = origin.length() + numLen - 32;
                StringBuffer sb = new StringBuffer();
                target = sb.append(origin.substring(0, origin.length() - out)).append("(").append(number).append(")").toString();
            } else {
                StringBuffer sb = new StringBuffer();
                target = sb.append(origin).append("(").append(number).append(")").toString();
            }
            String tip = "LocalDeviceManager1 : " + target;
            // The first candidate that is not already a title is returned; otherwise the number
            // goes up by one and the loop tries again.
            if (!nameExists(target)) {
                return target;
            }
            number++;
        }
    }

    /**
     * Exact, case-sensitive comparison against every title; its callers in this class hold lock.
     */
    private boolean nameExists(String name) {
        Iterator iterator = this.channels.iterator();

        while (iterator.hasNext()) {
            DeviceConfig channel = (DeviceConfig) iterator.next();
            if (channel.getTitle().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the configuration and the DTOs of its camera entries in one insertConfig call. A
     * negative id means failure, which is reported as 5001 and leaves the list unchanged.
     */
    private boolean storeChannel(DeviceConfig channel) {
        ArrayList out = new ArrayList();
        ArrayList channels = channel.copyChannels();
        Iterator iterator = channels.iterator();

        while (iterator.hasNext()) {
            CameraEntity item = (CameraEntity) iterator.next();
            out.add(item.toDto());
        }

        long id = DatabaseManager.getInstance().insertConfig(channel.toData(), out);
        // The database id becomes the configuration id, and each entry's timestamp gets the same
        // value, the key loadChannels later passes to queryByTimestamp.
        if (id >= 0L) {
            channel.setId(id);
            Iterator entityIterator = channel.copyChannels().iterator();

            while (entityIterator.hasNext()) {
                CameraEntity entity = (CameraEntity) entityIterator.next();
                entity.timestamp = id;
            }

            // Added only after the insert succeeded, so the list holds only saved configurations.
            this.channels.add(channel);
            return true;
        } else {
            ErrorReporter.getInstance().report(5001);
            return false;
        }
    }

    /**
     * Checks run in order, and the first failure reports one code and returns false: null (5606),
     * required fields, another configuration with the same title (5100), an address duplicate
     * (5101), then the cap (5103).
     */
    private boolean canAdd(DeviceConfig channel) {
        if (channel == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else if (hasInvalidFields(channel)) {
            return false;
        } else {
            String existName = null;
            Iterator iterator = this.channels.iterator();

            while (iterator.hasNext()) {
                DeviceConfig item = (DeviceConfig) iterator.next();
                // Skipping the same id lets an existing configuration keep its own title when
                // addChannelNotify revalidates it.
                if (item.getId() != channel.getId() && channel.getTitle().equals(item.getTitle())) {
                    ErrorReporter.getInstance().report(5100);
                    existName = item.getTitle();
                    break;
                }
            }

            // Short-circuiting means hasDuplicate runs only when no title clash was found, so at
            // most one code is reported.
            if (existName == null && !hasDuplicate(channel)) {
                // The cap is tested against the current size: with 255 stored one more passes,
                // with 256 none does.
                if (this.channels.size() >= 256) {
                    ErrorReporter.getInstance().report(5103);
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds the list from the database with one DeviceConfig per ConnectionConfig row, each
     * filled with the SyncState rows returned for its id.
     */
    private void loadChannels() {
        // Clearing first keeps a reload from doubling the entries.
        this.channels.clear();
        ArrayList records = DatabaseManager.getInstance().queryRecords();
        // A null result leaves the list empty rather than failing.
        if (records != null) {
            Iterator iterator = records.iterator();

            while (iterator.hasNext()) {
                ConnectionConfig record = (ConnectionConfig) iterator.next();
                DeviceConfig channel = new DeviceConfig();
                channel.loadConfig(record);
                ArrayList lists = DatabaseManager.getInstance().queryByTimestamp(channel.getId());
                if (lists != null && !lists.isEmpty()) {
                    Iterator stateIterator = lists.iterator();

                    while (stateIterator.hasNext()) {
                        // Each SyncState row is mapped field by field into a fresh CameraEntity
                        // attached to this configuration.
                        SyncState it = (SyncState) stateIterator.next();
                        CameraEntity item = new CameraEntity();
                        item.timestamp = it.lastSync;
                        item.group = it.attempts;
                        item.index = it.retries;
                        item.label = it.key;
                        item.setType(it.level);
                        item.enabled = it.enabled;
                        item.nameRead = it.paused;
                        channel.addChannel(item);
                    }
                }

                this.channels.add(channel);
            }
        }

    }

    /**
     * Returns true at the first missing field and reports its code. An empty title gives 5108. In
     * mode 1, an empty host gives 5109 and a port of zero or less gives 5110. Any other mode gives
     * 5112 for an empty ddnsMarker or 5111 for an empty ddnsAddress. Last, an empty access key
     * gives 5113.
     */
    private static boolean hasInvalidFields(DeviceConfig channel) {
        if (TextUtils.isEmpty(channel.getTitle())) {
            ErrorReporter.getInstance().report(5108);
            return true;
        } else {
            if (channel.mode == 1) {
                if (TextUtils.isEmpty(channel.host)) {
                    ErrorReporter.getInstance().report(5109);
                    return true;
                }

                if (channel.port <= 0) {
                    ErrorReporter.getInstance().report(5110);
                    return true;
                }
            } else {
                if (TextUtils.isEmpty(channel.ddnsMarker)) {
                    ErrorReporter.getInstance().report(5112);
                    return true;
                }

                if (TextUtils.isEmpty(channel.ddnsAddress)) {
                    ErrorReporter.getInstance().report(5111);
                    return true;
                }
            }

            if (TextUtils.isEmpty(channel.getAccessKey())) {
                ErrorReporter.getInstance().report(5113);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 模式1比较host和port，其他模式比较user、secret和timeout
     */
    private boolean hasDuplicate(DeviceConfig channel) {
        Iterator iterator = this.channels.iterator();

        while (true) {
            boolean same;
            DeviceConfig item;
            // This inner loop skips the entry with the candidate's own id, so a configuration is
            // never compared with itself. It returns false once the list is used up.
            while (true) {
                if (!iterator.hasNext()) {
                    return false;
                }

                item = (DeviceConfig) iterator.next();
                if (item.getId() != channel.getId()) {
                    break;
                }
            }

            same = false;
            // A null entry fails instanceof and is passed over.
            if (item instanceof DeviceConfig) {
                DeviceConfig a = (DeviceConfig) item;
                DeviceConfig b = channel;

                // Entries in different modes never match. Mode 1 compares host and port; other
                // modes compare ddnsAddress, ddnsMarker and ddnsPort. Both callers run
                // hasInvalidFields first, so the candidate's strings used with equals are
                // non-empty. Example: two mode 1 entries with the same host and port 80 are
                // duplicates, reported as 5101.
                if (a.mode == b.mode) {
                    if (a.mode == 1) {
                        same = b.host.equals(a.host) && b.port == a.port;
                    } else {
                        same = b.ddnsAddress.equals(a.ddnsAddress) && b.ddnsMarker.equals(a.ddnsMarker) && a.ddnsPort == b.ddnsPort;
                    }
                }
            }

            if (same) {
                ErrorReporter.getInstance().report(5101);
                return true;
            }
        }
    }

    /**
     * Matches id against each configuration's serial number, not its title, and returns the first
     * match. A null or empty id returns null without taking the lock.
     */
    @Override
    public final DeviceConfig findByName(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            synchronized (this.lock) {
                Iterator iterator = this.channels.iterator();

                DeviceConfig item;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    item = (DeviceConfig) iterator.next();
                } while (!id.equals(item.getSerialNumber()));

                return item;
            }
        }
    }

    /**
     * Shallow clone: the returned list is new, but it holds the same DeviceConfig objects, so
     * edits to those objects are seen by the manager.
     */
    @Override
    public final ArrayList getChannels() {
        synchronized (this.lock) {
            return (ArrayList) this.channels.clone();
        }
    }

    /**
     * Each configuration that is non-null, valid and not an address duplicate, and arrives while
     * fewer than 256 are stored, gets its title adjusted and is stored. Only the stored ones are
     * returned. A null or empty input reports 5606 and returns null.
     */
    @Override
    public final ArrayList addAll(ArrayList channels) {
        if (channels != null && !channels.isEmpty()) {
            synchronized (this.lock) {
                ArrayList lists = new ArrayList();
                Iterator iterator = channels.iterator();

                while (iterator.hasNext()) {
                    DeviceConfig channel = (DeviceConfig) iterator.next();
                    boolean canRecorder;
                    if (channel == null) {
                        ErrorReporter.getInstance().report(5606);
                        canRecorder = false;
                    } else if (hasInvalidFields(channel) || hasDuplicate(channel)) {
                        canRecorder = false;
                    } else if (this.channels.size() >= 256) {
                        ErrorReporter.getInstance().report(5103);
                        canRecorder = false;
                    } else {
                        canRecorder = true;
                    }

                    if (canRecorder) {
                        String name = channel.getTitle();
                        // Titles are cut to 32 characters, and a clash gets a suffix starting at
                        // (2). Example: with "Cam" taken, the title becomes "Cam(2)", or "Cam(3)"
                        // if "Cam(2)" is taken too.
                        if (name.length() > 32) {
                            name = name.substring(0, 32);
                        }

                        if (nameExists(name)) {
                            name = uniqueName(name, 2);
                        }

                        // The title is set before storing so the saved and listed title is the
                        // adjusted one; if storing fails, the caller's object keeps the changed
                        // title anyway.
                        channel.setTitle(name);
                        if (storeChannel(channel)) {
                            lists.add(channel);
                        }
                    }
                }

                // Empty when every input was rejected or failed to store.
                return lists;
            }
        } else {
            ErrorReporter.getInstance().report(5606);
            return null;
        }
    }

    /**
     * Null listeners are ignored, and a listener registered twice is called twice; the other two
     * register methods behave the same way.
     */
    @Override
    public final void addItemAddListener(ItemAddListener listener) {
        synchronized (this.itemAddListeners) {
            if (listener != null) {
                this.itemAddListeners.add(listener);
            }

        }
    }

    @Override
    public final void addItemRemoveListener(ItemRemoveListener listener) {
        synchronized (this.itemRemovedListeners) {
            if (listener != null) {
                this.itemRemovedListeners.add(listener);
            }

        }
    }

    @Override
    public final void addChannelChangeListener(ChannelChangeListener listener) {
        synchronized (this.channelListeners) {
            if (listener != null) {
                this.channelListeners.add(listener);
            }

        }
    }

    /**
     * The database row is deleted first. The list entry is removed, and the linked cleanups run,
     * only if that delete succeeds and the id is in the list.
     */
    @Override
    public final boolean removeById(long id) {
        synchronized (this.lock) {
            // Fetched before deletion so the serial number is still known afterwards; calling
            // getChannelById retakes lock, which Java monitors allow on the same thread.
            DeviceConfig channel = getChannelById(id);
            boolean boolRet = DatabaseManager.getInstance().deleteById(id);
            if (boolRet) {
                Iterator iterator = this.channels.iterator();

                // Iteration stops right after the remove, so the iterator is not advanced past the
                // change. If the database delete succeeded but no listed entry has the id, boolRet
                // becomes false and the cleanups are skipped.
                while (true) {
                    if (iterator.hasNext()) {
                        DeviceConfig item = (DeviceConfig) iterator.next();
                        if (item.getId() != id) {
                            continue;
                        }

                        this.channels.remove(item);
                        boolRet = true;
                    } else {
                        boolRet = false;
                    }
                    break;
                }
            }

            if (boolRet) {
                AdStore.getInstance().removeLocalItems(id);
                MemoryChannelCache.getInstance().removeById(id);
                // Cloud messages are keyed by serial number, so they are cleared only when the
                // removed configuration had one.
                if (channel != null && !TextUtils.isEmpty(channel.getSerialNumber())) {
                    CloudMessageManager.getInstance().removeByDevice(channel.getSerialNumber());
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Writes one camera entry's DTO through insertSyncState; no in-memory configuration changes
     * and no listener runs. A null entity reports 5606.
     */
    @Override
    public final boolean insertItem(CameraEntity entity) {
        if (entity == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else {
            return DatabaseManager.getInstance().insertSyncState(entity.toDto());
        }
    }

    @Override
    public final boolean canAddChannel(DeviceConfig channel) {
        if (channel == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else {
            return canAdd(channel);
        }
    }

    /**
     * Revalidates an existing configuration against the others, then saves it with updateConfig.
     * The list itself is not touched, so the new values show in memory only if the caller passed
     * the listed object. Listeners run on the calling thread while lock is held.
     */
    @Override
    public final boolean addChannelNotify(DeviceConfig channel, boolean fire) {
        if (channel == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else {
            synchronized (this.lock) {
                if (canAdd(channel) && DatabaseManager.getInstance().updateConfig(channel.toData())) {
                    if (fire) {
                        Iterator iterator = this.channelListeners.iterator();

                        while (iterator.hasNext()) {
                            ChannelChangeListener listener = (ChannelChangeListener) iterator.next();
                            listener.onChannelChanged(channel);
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public final DeviceConfig getChannelById(long id) {
        synchronized (this.lock) {
            Iterator iterator = this.channels.iterator();

            DeviceConfig item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = (DeviceConfig) iterator.next();
            } while (id != item.getId());

            return item;
        }
    }

    /**
     * True as soon as one configuration has alarmPush equal to 1; an empty list gives false.
     */
    @Override
    public final boolean hasUploadingChannel() {
        synchronized (this.lock) {
            Iterator iterator = this.channels.iterator();

            boolean itemPace;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                DeviceConfig item = (DeviceConfig) iterator.next();
                itemPace = item.alarmPush == 1;
            } while (!itemPace);

            return true;
        }
    }

    /**
     * A null record reports 5606 and returns false; otherwise the result is whatever
     * updateSyncState returns.
     */
    @Override
    public final boolean updateItem(CameraEntity record) {
        if (record == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else {
            return DatabaseManager.getInstance().updateSyncState(record.toDto());
        }
    }

    /**
     * canAdd and storeChannel run within one hold of lock, so no other locked insert can come
     * between the check and the store.
     */
    @Override
    public final boolean insertChannel(DeviceConfig record) {
        if (record == null) {
            ErrorReporter.getInstance().report(5606);
            return false;
        } else {
            synchronized (this.lock) {
                if (canAdd(record)) {
                    return storeChannel(record);
                }

                return false;
            }
        }
    }

    @Override
    public final int size() {
        synchronized (this.lock) {
            return this.channels.size();
        }
    }

    /**
     * Saves the entry through updateItem and, only on success, calls every ItemRemoveListener with
     * it. The listener list is iterated without its own monitor.
     */
    @Override
    public final boolean renameItem(CameraEntity item) {
        if (updateItem(item)) {
            Iterator iterator = this.itemRemovedListeners.iterator();

            while (iterator.hasNext()) {
                ItemRemoveListener listener = (ItemRemoveListener) iterator.next();
                listener.onItemRemoved(item);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same flow as renameItem, but a successful update calls every ItemAddListener instead.
     */
    @Override
    public final boolean updateItemState(CameraEntity item) {
        if (updateItem(item)) {
            Iterator iterator = this.itemAddListeners.iterator();

            while (iterator.hasNext()) {
                ItemAddListener listener = (ItemAddListener) iterator.next();
                listener.onItemAdded(item);
            }

            return true;
        } else {
            return false;
        }
    }

}
