/*
 * Keeps an in-memory list of DeviceRecord objects mirrored from the database reached through
 * DatabaseManager, and serves it through the ItemStore interface. The list is loaded once when the
 * singleton is built. add inserts into the database and then appends. remove and clear change the
 * list only after their database delete succeeds, and then also drop matching entries from
 * MemoryChannelCache and AdStore. Every access to the list holds the private lock object. Invalid
 * input and lookups that find nothing report code 5606 to ErrorReporter.
 */
package com.evmevio.securityad.device.manager;

import android.text.TextUtils;

import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.api2.ItemStore;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.store.AdStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceCacheManager implements ItemStore {
    private static DeviceCacheManager instance = null;
    /**
     * DeviceRecord objects guarded by lock; getItems hands out shallow copies of this list.
     */
    private final ArrayList records;
    /**
     * Monitor held for every read and write of records.
     */
    private final Object lock;

    private DeviceCacheManager() {
        records = new ArrayList();
        lock = new Object();
        // The list is filled from the database during construction, so the first getInstance call
        // performs the database read.
        reloadRecords();
    }

    public static ItemStore getInstance() {
        if (instance == null) {
            instance = new DeviceCacheManager();
        }
        return instance;
    }

    private void reloadRecords() {
        // Clearing first makes a repeated load replace the list rather than append to it.
        records.clear();
        // Rows come from queryAllTokens and are cast to CacheRecord; a null result leaves the list
        // empty.
        ArrayList rows = DatabaseManager.getInstance().queryAllTokens();
        if (rows != null) {
            for (Iterator it = rows.iterator(); it.hasNext(); ) {
                CacheRecord cr = (CacheRecord) it.next();
                // Field mapping: extra to groupName, timestamp to duration, channelIndex to index,
                // deviceSerial to title, channelTitle to thumbnail, channelName to description,
                // deviceName to url.
                DeviceRecord dr = new DeviceRecord();
                dr.groupName = cr.extra;
                dr.setDuration(cr.timestamp);
                dr.index = cr.channelIndex;
                dr.setTitle(cr.deviceSerial);
                dr.setThumbnail(cr.channelTitle);
                dr.setDescription(cr.channelName);
                dr.setUrl(cr.deviceName);
                records.add(dr);
            }
        }
    }

    @Override
    public final boolean add(DeviceRecord record) {
        boolean flag = false;
        synchronized (lock) {
            // A null record reports 5606 and stores nothing.
            if (record == null) {
                ErrorReporter.getInstance().report(5606);
                flag = false;
            } else {
                // The row id returned by insertRecord becomes the record's id.
                long ts = DatabaseManager.getInstance().insertRecord(record.toData());
                record.setDuration(ts);
                // The record is appended whatever insertRecord returned, and ArrayList.add returns
                // true, so any non-null record makes this method return true.
                flag = records.add(record);
            }
        }
        return flag;
    }

    @Override
    public final boolean addAll(ArrayList items) {
        boolean flag = false;
        synchronized (lock) {
            // Null or empty lists report 5606 and return false.
            if (items != null && !items.isEmpty()) {
                boolean all = true;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    // add takes the same lock again, which Java monitors allow. The loop stops at
                    // the first failure and earlier records stay added; for example, items [a,
                    // null, b] stores a, reports on null, skips b and returns false.
                    if (!add((DeviceRecord) iterator.next())) {
                        all = false;
                        break;
                    }
                }
                flag = all;
            } else {
                ErrorReporter.getInstance().report(5606);
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final boolean removeByName(String name) {
        boolean flag = false;
        synchronized (lock) {
            // Empty or null names report 5606 without touching the database.
            if (TextUtils.isEmpty(name)) {
                ErrorReporter.getInstance().report(5606);
                flag = false;
            } else {
                if (TextUtils.isEmpty(name)) {
                    ErrorReporter.getInstance().report(5606);
                    flag = false;
                } else {
                    // The database row is deleted before the list is searched. When no list entry
                    // has this serial, the call reports 5606 and returns false, and the database
                    // delete has already happened by then.
                    boolean ok = DatabaseManager.getInstance().deleteByKey(name);
                    if (!ok) {
                        flag = false;
                    } else {
                        DeviceRecord found = null;
                        Iterator iterator = records.iterator();
                        while (iterator.hasNext()) {
                            DeviceRecord dr = (DeviceRecord) iterator.next();
                            // Matching compares the name with getSerial, and the first match is
                            // taken.
                            if (name.equals(dr.getSerial())) {
                                found = dr;
                                break;
                            }
                        }
                        if (found == null) {
                            ErrorReporter.getInstance().report(5606);
                            flag = false;
                        } else {
                            // After the list entry goes, the channel cache and the ad store drop
                            // their entries for the same name.
                            records.remove(found);
                            MemoryChannelCache.getInstance().removeByName(name);
                            AdStore.getInstance().removeCloudItems(name);
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public final DeviceRecord findByName(String name) {
        synchronized (lock) {
            // Empty names and misses both report 5606 and return null; a hit returns the live
            // object from the list, not a copy.
            if (TextUtils.isEmpty(name)) {
                ErrorReporter.getInstance().report(5606);
                return null;
            }
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                DeviceRecord r = (DeviceRecord) iterator.next();
                if (name.equals(r.getSerial())) {
                    return r;
                }
            }
            ErrorReporter.getInstance().report(5606);
            return null;
        }
    }

    /**
     * Writes the record back to its database row (matched by serial); the in-memory list keeps it.
     */
    @Override
    public final boolean update(DeviceRecord record) {
        boolean flag;
        // Runs without the lock because it writes only the database; a null record or an empty
        // serial reports 5606.
        if (record == null || TextUtils.isEmpty(record.getSerial())) {
            ErrorReporter.getInstance().report(5606);
            flag = false;
        } else {
            flag = DatabaseManager.getInstance().updateRecord(record.toData());
        }
        return flag;
    }

    @Override
    public final ArrayList getItems() {
        synchronized (lock) {
            // ArrayList.clone is shallow: callers get their own list but share the DeviceRecord
            // objects.
            return (ArrayList) records.clone();
        }
    }

    @Override
    public final boolean clear() {
        boolean flag = false;
        synchronized (lock) {
            // If clearAll fails, the list and the other caches are left as they were.
            boolean cleared = DatabaseManager.getInstance().clearAll();
            if (!cleared) {
                flag = false;
            } else {
                records.clear();
                // With the database cleared, the list is emptied first, then the channel cache and
                // ad store are told to drop their cloud entries.
                MemoryChannelCache.getInstance().removeCloudChannels();
                AdStore.getInstance().removeAllCloudItems();
                flag = true;
            }
        }
        return flag;
    }
}
