/*
 * Stores RecordData entries in the wifiQrcode table: title goes to chSSID, content to chPassword
 * and version to nEncryptionType. nWifiQRID is assigned by SQLite and kept in the record's id. The
 * class inserts, lists, deletes by id and rewrites by id. Unlike the other methods,
 * queryAllSelected and deleteData let database exceptions reach the caller.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmevio.securityad.cache.model.RecordData;

import java.util.ArrayList;

/**
 * wifi二维码数据表操作类
 *
 */
public final class WifiQrcodeDao {

    /**
     * Shared by all instances. The order fixes the cursor indices read in queryAllSelected.
     */
    private static final String[] columns;
    private SQLiteDatabase database;

    WifiQrcodeDao(SQLiteDatabase database) {
        this.database = database;
    }

    static {
        columns = new String[]{"nWifiQRID", "chSSID", "chPassword", "nEncryptionType"};
    }

    /**
     * The id is left out, so an insert gets a new id and an update keeps the existing one.
     */
    private static ContentValues toContentValues(RecordData info) {
        ContentValues values = new ContentValues();
        values.put("chSSID", info.title);
        values.put("chPassword", info.content);
        values.put("nEncryptionType", info.version);
        return values;
    }

    public final long insertData(RecordData info) {
        long rowId = -1;
        ContentValues values = toContentValues(info);
        try {
            rowId = this.database.insert("wifiQrcode", null, values);
            // A failed insert returns -1, and that value is stored as the record id.
            info.id = rowId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public final ArrayList queryAllSelected() {
        ArrayList result = null;
        Cursor cursor = this.database.query("wifiQrcode", columns, null, null, null, null, null);
        // An empty table gives null rather than an empty list.
        if (cursor.moveToFirst()) {
            result = new ArrayList();
            do {
                Long nWifiQRID = cursor.getLong(0);
                String chSSID = cursor.getString(1);
                String chPassword = cursor.getString(2);
                int nEncryptionType = cursor.getInt(3);

                RecordData ssidInfo = new RecordData();
                ssidInfo.id = nWifiQRID;
                ssidInfo.title = chSSID;
                ssidInfo.content = chPassword;
                ssidInfo.version = nEncryptionType;
                result.add(ssidInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public final boolean deleteById(long deviceId) {
        int result = -1;
        try {
            // The id is concatenated into the where clause. The result is true for any completed
            // delete, even one that matched no row.
            result = this.database.delete("wifiQrcode", "nWifiQRID=" + deviceId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    public final boolean deleteData(RecordData info) {
        ContentValues values = toContentValues(info);
        // Rewrites the three data columns of the row whose id equals info.id. The result is true
        // only when at least one row changed, so an id of -1 from a failed insert gives false.
        int row = this.database.update("wifiQrcode", values, "nWifiQRID=" + info.id, null);
        if (row > 0) {
            return true;
        }
        return false;
    }
}
