/*
 * Persists SyncState objects in the channelinfo table, where a row is identified by nDeviceID,
 * nChannelNo and nChannelType together. toContentValues writes the fields, storing two booleans as
 * 0/1 integers. queryByTimestamp reads all rows for one nDeviceID back into new SyncState objects
 * by column position. Failures are printed and returned as false or null.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evmevio.securityad.cache.model.SyncState;

import java.util.ArrayList;

public final class FavoriteChannelDao {

    /**
     * The order fixes the cursor indices in queryByTimestamp. nReserve2 and both chReserve columns
     * are selected but not read.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    FavoriteChannelDao(SQLiteDatabase database) {
        this.columns = new String[]{"nDeviceID", "nChannelNo", "chChannelName", "nChannelType", "nEnable",
                "nUpdateName", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
        this.database = null;
        this.database = database;
    }

    /**
     * lastSync, retries and attempts fill the three key columns that updateSyncState matches on.
     * Changing any of them in a state makes a later update miss its original row.
     */
    private static ContentValues toContentValues(SyncState state) {
        ContentValues values = new ContentValues();
        values.put("nDeviceID", state.lastSync);
        values.put("nChannelNo", state.retries);
        values.put("chChannelName", state.key);
        values.put("nChannelType", state.attempts);
        // The booleans are stored as 1 or 0. On read any nonzero value counts as true, so a stored
        // 2 comes back as true.
        if (state.enabled) {
            values.put("nEnable", Integer.valueOf(1));
        } else {
            values.put("nEnable", Integer.valueOf(0));
        }
        if (state.paused) {
            values.put("nUpdateName", Integer.valueOf(1));
        } else {
            values.put("nUpdateName", Integer.valueOf(0));
        }
        values.put("nReserve1", state.level);
        values.put("nReserve2", Integer.valueOf(0));
        values.put("chReserve1", "");
        values.put("chReserve2", "");
        return values;
    }

    public final boolean deleteFavoriteChannel(long deviceId) {
        boolean success = false;
        // The transaction removes all rows for the device together. The result is true whenever
        // the delete does not throw, even if no row matched.
        this.database.beginTransaction();
        try {
            this.database.delete("channelinfo", "nDeviceID=?", new String[]{String.valueOf(deviceId)});
            this.database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return success;
    }

    public final boolean insertSyncState(SyncState info) {
        boolean success = false;
        try {
            // insert returns -1 when the row cannot be added, so false covers both that case and a
            // thrown exception.
            if (-1 != this.database.insert("channelinfo", null, toContentValues(info))) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public final ArrayList queryByTimestamp(long deviceId) {
        Cursor cursor;
        try {
            cursor = this.database.query("channelinfo", this.columns, "nDeviceID=" + deviceId, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        // An empty result and a failed query both give null rather than an empty list.
        ArrayList result = null;
        if (cursor.moveToFirst()) {
            result = new ArrayList();
            do {
                long nDeviceID = cursor.getLong(0);
                int nChannelNo = cursor.getInt(1);
                String chChannelName = cursor.getString(2);
                int nChannelType = cursor.getInt(3);
                boolean nEnable = true;
                if (cursor.getInt(4) == 0) {
                    nEnable = false;
                }
                boolean nUpdateName = true;
                if (cursor.getInt(5) == 0) {
                    nUpdateName = false;
                }
                // Index 6 is nReserve1, which is written from state.level.
                int nReserver1 = cursor.getInt(6);

                SyncState state = new SyncState();
                state.lastSync = nDeviceID;
                state.retries = nChannelNo;
                state.key = chChannelName;
                state.attempts = nChannelType;
                state.enabled = nEnable;
                state.paused = nUpdateName;
                state.level = nReserver1;
                result.add(state);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public final boolean updateSyncState(SyncState state) {
        boolean result;
        int row = -1;
        ContentValues values = toContentValues(state);
        try {
            // The where clause ANDs the three key columns, e.g. "nDeviceID=5 and nChannelNo=2 and
            // nChannelType=0". Every matching row is rewritten, including its flags and name.
            StringBuilder append = new StringBuilder().append("nDeviceID=").append(state.lastSync).append(" and nChannelNo=").append(state.retries).append(" and nChannelType=");
            row = this.database.update("channelinfo", values, append.append(state.attempts).toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = false;
        // update returns the changed-row count, so true also covers zero matched rows.
        if (row >= 0) {
            result = true;
        }
        return result;
    }
}
