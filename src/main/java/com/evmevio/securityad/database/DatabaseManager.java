/*
 * Singleton facade that implements CacheRepository over the SQLite file, routing each call to one
 * of seven DAOs that share a single writable database. open must run first: it builds the helper,
 * opens the database (running onCreate or onUpgrade when needed) and creates the DAOs. Until open
 * runs the DAO fields are null, and only a few methods check the initialized flag. Most methods
 * are synchronized on the singleton, so those calls from different threads run one at a time. The
 * two-step inserts and deletes write a parent row together with its child rows.
 */
package com.evmevio.securityad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.cache.model.CacheToken;
import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.cache.model.PageState;
import com.evmevio.securityad.cache.model.PriorityTask;
import com.evmevio.securityad.cache.model.RecordData;
import com.evmevio.securityad.cache.model.SyncState;
import com.evmevio.securityad.cache.service.CacheRepository;

import java.util.ArrayList;
import java.util.Iterator;

public final class DatabaseManager implements CacheRepository {
    /**
     * Typed as the interface so callers see only CacheRepository; created lazily under the class
     * lock in getInstance.
     */
    private static CacheRepository instance;
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Set by open and never cleared; it makes repeat opens return at once and makes deleteById,
     * deleteByKey and clearAll return false before open.
     */
    private boolean initialized = false;
    private DeviceV1Dao deviceV1Dao;
    private FavoriteChannelDao favoriteChannelDao;
    private FavoriteDao favoriteDao;
    private FavoriteItemDao favoriteItemDao;
    private DeviceChannelDao deviceChannelDao;
    private WifiQrcodeDao wifiQrcodeDao;
    private DeviceDao deviceDao;

    private DatabaseManager() {
    }

    public static synchronized CacheRepository getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    @Override
    public final synchronized long insertRecord(CacheRecord record) {
        long id;
        if (record == null) {
            id = -1L;
        } else {
            id = deviceDao.insertDevice(record);
        }

        return id;
    }

    @Override
    public final synchronized long insertToken(CacheToken token, ArrayList items) {
        long result = -1L;
        if (token != null && (items != null && items.size() > 0)) {
            long favoriteId = favoriteDao.insertFavorite(token);
            if (-1L == favoriteId) {
                return result;
            }

            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ((PageState) iterator.next()).lastAccess = favoriteId;
            }

            FavoriteItemDao itemDao = favoriteItemDao;
            if (items != null && items.size() >= 0) {
                for (PageState item : (ArrayList<PageState>) items) {
                    // Item insert results are ignored, so the favorite ID is returned even if some
                    // items were not written.
                    itemDao.insertItem(item);
                }
            }
            return favoriteId;
        }

        return result;
    }

    @Override
    public final synchronized long insertConfig(ConnectionConfig config, ArrayList states) {
        long result = -1L;
        if (config == null) {
            return result;
        }

        long configId = deviceV1Dao.insertDeviceV1(config);
        if (-1L == configId) {
            return result;
        }

        if (states != null) {
            Iterator iterator = states.iterator();
            while (iterator.hasNext()) {
                ((SyncState) iterator.next()).lastSync = configId;
            }

            FavoriteChannelDao channelDao = favoriteChannelDao;
            Iterator insertIterator = states.iterator();
            // Stops at the first entry that fails to insert
            while (insertIterator.hasNext() && channelDao.insertSyncState((SyncState) insertIterator.next())) {
            }
        }

        return configId;
    }

    @Override
    public final synchronized long insertData(RecordData data) {
        return wifiQrcodeDao.insertData(data);
    }

    @Override
    public final synchronized boolean deleteById(long id) {
        boolean deleted = false;
        if (!initialized) {
            return deleted;
        }

        if (deviceV1Dao.deleteDeviceV1(id)) {
            if (!favoriteChannelDao.deleteFavoriteChannel(id)) {
                favoriteChannelDao.deleteFavoriteChannel(id);
            }

            deleted = true;
        }

        return deleted;
    }

    @Override
    public final synchronized boolean insertSyncState(SyncState state) {
        // Rejects a null state or one whose lastSync is negative, so only states with a
        // non-negative link ID reach the table.
        return state != null && state.lastSync >= 0L ? favoriteChannelDao.insertSyncState(state) : false;
    }

    @Override
    public final synchronized boolean updateConfig(ConnectionConfig config) {
        if (config == null) {
            return false;
        }

        return deviceV1Dao.updateDeviceV1(config);
    }

    @Override
    public final boolean updateTask(PriorityTask task) {
        return deviceChannelDao.updateTask(task);
    }

    @Override
    public final synchronized boolean deleteByKey(String serialNo) {
        // Returns false before open; after open, it returns whether the delete ran without error,
        // which is true even when no row has that serial number.
        if (initialized) {
            return deviceDao.deleteDeviceBySerial(serialNo);
        }

        return false;
    }

    @Override
    public final synchronized boolean open(Context appContext) {
        if (initialized) {
            return true;
        }

        context = appContext;
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        initialized = true;
        deviceV1Dao = new DeviceV1Dao(database);
        favoriteChannelDao = new FavoriteChannelDao(database);
        favoriteDao = new FavoriteDao(database);
        favoriteItemDao = new FavoriteItemDao(database);
        deviceChannelDao = new DeviceChannelDao(database);
        wifiQrcodeDao = new WifiQrcodeDao(database);
        deviceDao = new DeviceDao(database);
        return true;
    }

    @Override
    public final synchronized boolean updateRecord(CacheRecord record) {
        if (record == null) {
            return false;
        }

        return deviceDao.updateDeviceRecord(record);
    }

    @Override
    public final synchronized boolean updateSyncState(SyncState state) {
        if (state == null) {
            return false;
        }

        return favoriteChannelDao.updateSyncState(state);
    }

    @Override
    public final synchronized boolean deleteData(RecordData data) {
        return wifiQrcodeDao.deleteData(data);
    }

    @Override
    public final synchronized boolean deleteFavoriteItemsByName(String key) {
        return favoriteItemDao.deleteItemsByReserve1(key);
    }

    @Override
    public final synchronized long insertTask(PriorityTask task) {
        return deviceChannelDao.insertTask(task);
    }

    @Override
    public final synchronized ArrayList queryRecords() {
        return deviceV1Dao.queryDevices(true);
    }

    @Override
    public final synchronized ArrayList queryByTimestamp(long id) {
        return favoriteChannelDao.queryByTimestamp(id);
    }

    @Override
    public final synchronized ArrayList queryAllTokens() {
        // Returns the shipin7_deviceinfo records with passwords decrypted, or null when that table
        // is empty or the query fails.
        return deviceDao.queryDevices(true);
    }

    @Override
    public final synchronized boolean deleteChannelsByName(String name) {
        return deviceChannelDao.deleteByName(name);
    }

    @Override
    public final synchronized boolean deleteFavorite(long favoriteId) {
        // The favorite is deleted first; because of the short-circuit, its items stay in place
        // when no favorite row with that ID was deleted.
        return favoriteDao.deleteFavorite(favoriteId) && favoriteItemDao.deleteItemsByFavoriteId(favoriteId);
    }

    @Override
    public final synchronized boolean clearAll() {
        if (!initialized) {
            return false;
        }

        // Clears only the account-device table; every other table keeps its rows.
        return deviceDao.deleteAllDevices();
    }

    @Override
    public final synchronized boolean deleteFavoriteItemsByDevice(long deviceId) {
        // Removes this device's entries from all favorites at once.
        return favoriteItemDao.deleteItemsByDeviceId(deviceId);
    }

    @Override
    public final synchronized ArrayList queryAllConfigs() {
        return favoriteDao.queryFavorites();
    }

    @Override
    public final synchronized ArrayList queryConfigsSince(long favoriteId) {
        // Returns the items stored under this favorite ID, as PageState objects built by
        // FavoriteItemDao.
        return favoriteItemDao.queryItemsByFavoriteId(favoriteId);
    }

    @Override
    public final synchronized boolean deleteCloudFavoriteItems() {
        // Removes the favorite items whose nReserve1 is 1.
        return favoriteItemDao.deleteReservedItems();
    }

    @Override
    public final boolean deleteChannel(long id) {
        return deviceChannelDao.deleteDeviceChannels(id);
    }

    @Override
    public final synchronized boolean clearChannels() {
        return deviceChannelDao.clearChannels();
    }

    @Override
    public final synchronized boolean clearCloudTasks() {
        return deviceChannelDao.deleteCloudChannels();
    }

    @Override
    public final synchronized boolean deleteChannelsByDevice(long id) {
        return deviceChannelDao.deleteByTimestamp(id);
    }

    @Override
    public final synchronized ArrayList queryPendingTasks() {
        return deviceChannelDao.queryAllChannels();
    }

    @Override
    public final synchronized boolean deleteWifiQrcode(long id) {
        return wifiQrcodeDao.deleteById(id);
    }

    @Override
    public final synchronized ArrayList queryAllData() {
        return wifiQrcodeDao.queryAllSelected();
    }
}
