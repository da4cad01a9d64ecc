/*
 * Maps PriorityTask objects to rows of the selectedchannel table and back, using an SQLiteDatabase
 * handed in by the caller that is never opened or closed here. toContentValues decides which task
 * getter fills which column, and queryAllChannels reads those columns back by position, so the two
 * must change together. On insert, the row id SQLite assigns is stored in the task through
 * setEnqueueTime, and updateTask later uses that value to find the row. Deletes select rows by row
 * id, nDeviceID, chReserve1 or the nReserve1 flag. Errors are printed and returned as false or -1
 * instead of being thrown.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evmevio.securityad.cache.model.PriorityTask;

import java.util.ArrayList;

public final class DeviceChannelDao {

    /**
     * The order fixes the cursor indices in queryAllChannels: index 0 is nSelectedID and 6 is
     * chReserve1. chReserve2 at index 7 is selected but never read.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    /**
     * Package-private, so only this package creates instances. The database must already be open
     * before any method is called.
     */
    DeviceChannelDao(SQLiteDatabase database) {
        this.columns = new String[]{"nSelectedID", "nDeviceID", "nChannelType", "nChannelNo", "nReserve1", "nReserve2",
                "chReserve1", "chReserve2"};
        this.database = null;
        this.database = database;
    }

    /**
     * nSelectedID is left out, so SQLite assigns it on insert and an update never changes it.
     * chReserve2 is always written as an empty string.
     */
    private static ContentValues toContentValues(PriorityTask info) {
        ContentValues values = new ContentValues();
        values.put("nDeviceID", info.getFinishTime());
        values.put("nChannelType", info.getStage());
        values.put("nChannelNo", info.getErrorCode());
        values.put("nReserve1", info.getTaskId());
        values.put("nReserve2", info.getPriority());
        values.put("chReserve1", info.getPayload());
        values.put("chReserve2", "");
        return values;
    }

    public final long insertTask(PriorityTask info) {
        long rowId = -1;
        ContentValues values = toContentValues(info);
        try {
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added,
            // so the task may get -1 as its enqueue time.
            rowId = this.database.insert("selectedchannel", null, values);
            info.setEnqueueTime(rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public final ArrayList queryAllChannels() {
        Cursor cursor;
        try {
            cursor = this.database.query("selectedchannel", this.columns, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        // An empty table gives an empty list, but a failed query gives null, so callers must
        // handle both.
        ArrayList result = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                PriorityTask selectedChannelInfo = new PriorityTask();
                // Indices follow the columns array. A row (7, 1001, 2, 3, 1, 0, "abc") becomes
                // enqueue time 7, finish time 1001, stage 2, error code 3, task id 1, priority 0
                // and payload "abc".
                Long rowId = cursor.getLong(0);
                Long nDeviceId = cursor.getLong(1);
                int nChannelType = cursor.getInt(2);
                int nChannelId = cursor.getInt(3);
                int nReserve1 = cursor.getInt(4);
                int nReserve2 = cursor.getInt(5);
                String chReserve1 = cursor.getString(6);
                selectedChannelInfo.setEnqueueTime(rowId.longValue());
                selectedChannelInfo.setFinishTime(nDeviceId.longValue());
                selectedChannelInfo.setStage(nChannelType);
                selectedChannelInfo.setErrorCode(nChannelId);
                selectedChannelInfo.setTaskId(nReserve1);
                selectedChannelInfo.setPriority(nReserve2);
                selectedChannelInfo.setPayload(chReserve1);
                result.add(selectedChannelInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public final boolean deleteDeviceChannels(long deviceId) {
        boolean success = false;
        this.database.beginTransaction();
        try {
            // The match is on nSelectedID, the row id set on insert. The result is true whenever
            // the delete does not throw, even if no row matched.
            this.database.delete("selectedchannel", "nSelectedID=?", new String[]{String.valueOf(deviceId)});
            this.database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return success;
    }

    public final boolean deleteByName(String strGUID) {
        boolean success = false;
        this.database.beginTransaction();
        try {
            // chReserve1 holds the task payload, so this removes every row whose payload equals
            // strGUID.
            this.database.delete("selectedchannel", "chReserve1=?", new String[]{strGUID});
            this.database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return success;
    }

    /**
     * Deletes the windows kept for cloud channels (nReserve1 = 1); local ones stay.
     */
    public final boolean deleteCloudChannels() {
        int result = -1;
        try {
            // delete returns the number of rows removed, so result >= 0 holds for any completed
            // call, including zero rows. -1 remains only when the call throws.
            result = this.database.delete("selectedchannel", "nReserve1=?", new String[]{String.valueOf(1)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    public final boolean clearChannels() {
        int result = -1;
        try {
            // A null where clause removes every row in the table.
            result = this.database.delete("selectedchannel", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    public final boolean deleteByTimestamp(long deviceId) {
        boolean success = false;
        this.database.beginTransaction();
        try {
            // nDeviceID is filled from the task's finish time, so this removes all rows written
            // with that finish time.
            this.database.delete("selectedchannel", "nDeviceID=?", new String[]{String.valueOf(deviceId)});
            this.database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return success;
    }

    public final boolean updateTask(PriorityTask info) {
        long row = -1;
        ContentValues values = toContentValues(info);
        try {
            // The row is chosen by the enqueue time concatenated into the where clause. update
            // returns the changed-row count, so the result is true even when 0 rows matched.
            row = this.database.update("selectedchannel", values, "nSelectedID=" + info.getEnqueueTime(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row > -1;
    }
}
