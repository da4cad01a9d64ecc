/*
 * Declares the storage operations for the cache model types: insert, update, query and delete for
 * records, tokens, connection configs, record data, tasks and sync state, plus bulk clears and
 * deletes by id, key, name or timestamp. Inserts return a long and other writes a success flag.
 * Queries return a raw ArrayList whose element type the interface leaves open, so callers cast
 * each element.
 */
package com.evmevio.securityad.cache.service;

import android.content.Context;

import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.cache.model.CacheToken;
import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.cache.model.PriorityTask;
import com.evmevio.securityad.cache.model.RecordData;
import com.evmevio.securityad.cache.model.SyncState;

import java.util.ArrayList;

public interface CacheRepository {
    long insertRecord(CacheRecord record);
    boolean updateRecord(CacheRecord record);
    ArrayList queryRecords();
    ArrayList queryByTimestamp(long timestamp);
    boolean deleteChannelsByName(String name);

    /**
     * insertToken and insertConfig take an extra list alongside the object being stored.
     */
    long insertToken(CacheToken token, ArrayList extra);
    ArrayList queryAllTokens();

    long insertConfig(ConnectionConfig config, ArrayList extra);
    boolean updateConfig(ConnectionConfig config);
    ArrayList queryAllConfigs();
    ArrayList queryConfigsSince(long timestamp);

    long insertData(RecordData data);
    boolean deleteData(RecordData data);
    ArrayList queryAllData();

    long insertTask(PriorityTask task);
    boolean updateTask(PriorityTask task);
    boolean deleteById(long id);
    boolean deleteByKey(String key);

    boolean insertSyncState(SyncState syncState);
    boolean updateSyncState(SyncState syncState);

    ArrayList queryPendingTasks();
    boolean deleteChannel(long id);
    boolean deleteChannelsByDevice(long id);
    boolean deleteWifiQrcode(long id);

    boolean deleteFavoriteItemsByDevice(long timestamp);
    /**
     * open is the only member that takes an Android Context.
     */
    boolean open(Context context);
    boolean deleteFavorite(long timestamp);
    boolean clearAll();

    boolean deleteCloudFavoriteItems();
    boolean clearChannels();
    boolean clearCloudTasks();
    boolean deleteFavoriteItemsByName(String key);
}
