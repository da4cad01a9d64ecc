/*
 * Stores and loads CacheRecord objects in shipin7_deviceinfo, mapping record fields onto the
 * table's columns and encrypting the login password with a Triple DES cipher on write.
 * toContentValues is the single write mapping used by both insert and update, and queryDevices
 * applies the reverse mapping with optional decryption, so the two must stay in step. Updates and
 * deletes match rows by serial number, not by row ID.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.common.crypto.CipherException;
import com.evmevio.securityad.common.crypto.TripleDesCipher;

import java.util.ArrayList;

public final class DeviceDao {
    /**
     * Query projection; queryDevices reads values by their index in this array, so reordering it
     * changes which field each value lands in.
     */
    private static final String[] DEVICE_COLUMNS = new String[]{"nDeviceID", "chAccount", "chDeviceName", "nDeviceType", "chDeviceSerialNo", "chDeviceLoginName", "chDeviceLoginPwd", "nReserve1", "nReserve2", "nReserve3", "chReserve1", "chReserve2", "chReserve3"};
    private SQLiteDatabase database = null;
    /**
     * Stays null if the constructor's cipher setup throws; every encrypt and decrypt call sits
     * inside a try block that catches Exception.
     */
    private TripleDesCipher cipher = null;

    DeviceDao(SQLiteDatabase database) {
        this.database = database;
        try {
            this.cipher = new TripleDesCipher("DESede", "REPLACE_WITH_DESEDE_KEY");
        }
        catch(CipherException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty password is stored as an empty string. If encryption throws,
     * chDeviceLoginPwd is left out of the values, so an insert stores null there and an update
     * keeps the old value. The reserve values put here replace any stored ones on update.
     */
    private ContentValues toContentValues(CacheRecord record) {
        ContentValues values = new ContentValues();
        values.put("chAccount", record.extra);
        values.put("chDeviceName", record.deviceSerial);
        values.put("nDeviceType", Integer.valueOf(record.channelIndex));
        values.put("chDeviceSerialNo", record.channelName);
        values.put("chDeviceLoginName", record.deviceName);
        String password = record.channelTitle;
        if(TextUtils.isEmpty(password)) {
            values.put("chDeviceLoginPwd", "");
        }
        else {
            try {
                values.put("chDeviceLoginPwd", this.cipher.encrypt(password));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        values.put("nReserve1", Integer.valueOf(0));
        values.put("nReserve2", Integer.valueOf(0));
        values.put("nReserve3", Integer.valueOf(0));
        values.put("chReserve1", "");
        values.put("chReserve2", "");
        values.put("chReserve2", "");
        return values;
    }

    public final long insertDevice(CacheRecord record) {
        // database.insert returns -1 rather than throwing on a constraint failure, such as a null
        // record.extra in the NOT NULL chAccount column; the result, -1 included, is copied into
        // record.timestamp.
        ContentValues values = this.toContentValues(record);
        long id = -1L;
        try {
            id = this.database.insert("shipin7_deviceinfo", null, values);
            record.timestamp = id;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or the query fails. With
     * decryptPassword false the stored ciphertext is returned unchanged, and a password that fails
     * to decrypt is also returned as stored.
     */
    public final ArrayList queryDevices(boolean decryptPassword) {
        ArrayList devices = null;
        Cursor cursor;
        try {
            cursor = this.database.query("shipin7_deviceinfo", DeviceDao.DEVICE_COLUMNS, null, null, null, null, null);
            if(cursor == null) {
                return devices;
            }
        }
        catch(SQLiteException e) {
            e.printStackTrace();
            return devices;
        }

        if(cursor.moveToFirst()) {
            devices = new ArrayList();
            do {
                Long id = cursor.getLong(0);
                String account = cursor.getString(1);
                String deviceName = cursor.getString(2);
                Integer deviceType = cursor.getInt(3);
                String serialNo = cursor.getString(4);
                String loginName = cursor.getString(5);
                String loginPwd = cursor.getString(6);
                CacheRecord record = new CacheRecord();
                record.timestamp = id;
                record.extra = account;
                record.deviceSerial = deviceName;
                record.channelIndex = deviceType;
                record.channelName = serialNo;
                record.deviceName = loginName;
                if(decryptPassword && !TextUtils.isEmpty(loginPwd)) {
                    try {
                        record.channelTitle = this.cipher.decrypt(loginPwd);
                    }
                    catch(Exception e) {
                        record.channelTitle = loginPwd;
                        e.printStackTrace();
                    }
                }
                else {
                    record.channelTitle = loginPwd;
                }

                devices.add(record);
            }
            while(cursor.moveToNext());
        }
        else {
            devices = null;
        }

        cursor.close();
        return devices;
    }

    public final boolean deleteAllDevices() {
        boolean deleted = true;
        try {
            this.database.delete("shipin7_deviceinfo", null, null);
        }
        catch(Exception e) {
            e.printStackTrace();
            deleted = false;
        }

        return deleted;
    }

    public final boolean deleteDeviceBySerial(String serialNo) {
        int count;
        try {
            count = this.database.delete("shipin7_deviceinfo", "chDeviceSerialNo=?", new String[]{serialNo});
        }
        catch(Exception e) {
            e.printStackTrace();
            count = -1;
        }

        // A count of 0 still returns true; only an exception gives false.
        return count >= 0;
    }

    public final boolean updateDeviceRecord(CacheRecord record) {
        ContentValues values = this.toContentValues(record);
        int count;
        try {
            // The lookup key is the new record.channelName, which is the same value written to
            // chDeviceSerialNo, so changing a record's serial number makes the update match no
            // row.
            count = this.database.update("shipin7_deviceinfo", values, "chDeviceSerialNo=?", new String[]{record.channelName});
        }
        catch(Exception e) {
            e.printStackTrace();
            count = -1;
        }

        return count >= 0;
    }
}
