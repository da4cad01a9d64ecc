/*
 * Stores ConnectionConfig objects as rows of deviceinfo. toContentValues writes each field to a
 * fixed column, and queryDevices reads them back by column position. The login password goes
 * through a TripleDesCipher built in the constructor: it is encrypted on every insert and update,
 * and decrypted on read only when the caller asks. The SQLite row id is kept in the config through
 * setHeartbeat, and updateDeviceV1 uses it later to select the row. Failures are printed and
 * reported as -1, false or null rather than thrown.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.common.crypto.CipherException;
import com.evmevio.securityad.common.crypto.TripleDesCipher;

import java.util.ArrayList;

/**
 * 设备信息表操作类(deviceinfo)
 *
 */
public final class DeviceV1Dao {

    /**
     * The order fixes the cursor indices in queryDevices. Index 20 is nDomainID. Indices 22 to 26
     * (nReserve2 onwards) are selected but never read.
     */
    private final String[] columns;
    private TripleDesCipher cipher;
    private SQLiteDatabase database;

    DeviceV1Dao(SQLiteDatabase database) {
        this.columns = new String[]{"nDeviceID", "chDeviceName", "chDeviceSerialNo", "nDeviceType", "nRegMode",
                "chDeviceAddr", "nDevicePort", "chDeviceLoginName", "chDeviceLoginPwd", "nChannelNum", "nStartChan",
                "nIPChannelNum", "nStartIPChan", "nZeroChannelNum", "nStartZeroChannelNo", "chDDNSAddress", "chDDNSMarker",
                "nDDNSPort", "nAlarmRcvFlag", "nMsgPushFlag", "nDomainID", "nReserve1", "nReserve2", "nReserve3",
                "chReserve1", "chReserve2", "chReserve3"};
        this.database = null;
        this.cipher = null;
        this.database = database;
        try {
            // If construction throws CipherException, the cipher stays null. encrypt and decrypt
            // then throw NullPointerException, which their catch blocks absorb: passwords are left
            // out on write and returned as stored on read.
            this.cipher = new TripleDesCipher("DESede", "DESEDE_KEY_PLACEHOLDER");
        } catch (CipherException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * nDeviceID is not written, so SQLite assigns it on insert and an update leaves it unchanged.
     * nDomainID, nReserve2 and nReserve3 are always 0 and the text reserves are empty.
     */
    private ContentValues toContentValues(ConnectionConfig device) {
        ContentValues values = new ContentValues();
        values.put("chDeviceName", device.getHost());
        values.put("chDeviceSerialNo", device.getPath());
        values.put("nDeviceType", device.lastErrorCode);
        values.put("nRegMode", device.maxRetries);
        values.put("chDeviceAddr", device.referer);
        values.put("nDevicePort", device.sessionId);
        values.put("chDeviceLoginName", device.getUserAgent());
        String devicePwd = device.token;
        // A null or empty token is stored as an empty string without encryption. queryDevices
        // likewise skips decryption for it, so the empty value round-trips unchanged.
        if (TextUtils.isEmpty(devicePwd)) {
            values.put("chDeviceLoginPwd", "");
        } else {
            // The login password is stored encrypted; on failure the column is left out
            try {
                values.put("chDeviceLoginPwd", this.cipher.encrypt(devicePwd));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        values.put("nChannelNum", device.mode);
        values.put("nStartChan", device.version);
        values.put("nIPChannelNum", device.flags);
        values.put("nStartIPChan", device.bufferSize);
        values.put("nZeroChannelNum", device.logLevel);
        values.put("nStartZeroChannelNo", device.threadCount);
        values.put("chDDNSAddress", device.scheme);
        values.put("chDDNSMarker", device.realm);
        values.put("nDDNSPort", device.port);
        values.put("nAlarmRcvFlag", device.socketTimeout);
        values.put("nMsgPushFlag", device.tries);
        // Every row written here gets 0, and queryDevices reads this column into readTimeout, so
        // readTimeout comes back as 0 for these rows.
        values.put("nDomainID", 0);
        values.put("nReserve1", device.retryDelay);
        values.put("nReserve2", 0);
        values.put("nReserve3", 0);
        values.put("chReserve1", "");
        values.put("chReserve2", "");
        values.put("chReserve2", "");
        return values;
    }

    public final long insertDeviceV1(ConnectionConfig info) {
        long rowID = -1;
        ContentValues values = toContentValues(info);
        try {
            // On failure insert returns -1, and that value is also stored as the heartbeat.
            rowID = this.database.insert("deviceinfo", null, values);
            info.setHeartbeat(rowID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * With needDecrypt false, token receives the text exactly as stored, which is the encrypted
     * form for any non-empty password.
     */
    public final ArrayList queryDevices(boolean needDecrypt) {
        Cursor cursor;
        try {
            cursor = this.database.query("deviceinfo", this.columns, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
        } catch (SQLiteException e2) {
            e2.printStackTrace();
            return null;
        }
        // An empty table and a failed query both give null, so callers cannot tell them apart from
        // the result.
        ArrayList result = null;
        if (cursor.moveToFirst()) {
            result = new ArrayList();
            do {
                ConnectionConfig item = new ConnectionConfig();
                Long nDeviceID = cursor.getLong(0);
                String chDeviceName = cursor.getString(1);
                String chDeviceSerialNo = cursor.getString(2);
                int nDeviceType = cursor.getInt(3);
                int nRegMode = cursor.getInt(4);
                String chDeviceAddr = cursor.getString(5);
                int nDevicePort = cursor.getInt(6);
                String chDeviceLoginName = cursor.getString(7);
                String chDeviceLoginPwd = cursor.getString(8);
                int nChannelNum = cursor.getInt(9);
                int nStartChan = cursor.getInt(10);
                int nIPChannelNum = cursor.getInt(11);
                int nStartIPChan = cursor.getInt(12);
                int nZeroChannelNum = cursor.getInt(13);
                int nStartZeroChannelNo = cursor.getInt(14);
                String chDDNSAddress = cursor.getString(15);
                String chDDNSMarker = cursor.getString(16);
                int nDDNSPort = cursor.getInt(17);
                int nAlarmRcvFlag = cursor.getInt(18);
                int nMsgPushFlag = cursor.getInt(19);
                // Index 20 is the nDomainID column. Its value goes to readTimeout, not to any
                // field written by toContentValues.
                int nNVRType = cursor.getInt(20);
                int nReserve1 = cursor.getInt(21);
                item.setHeartbeat(nDeviceID.longValue());
                item.setHost(chDeviceName);
                item.setPath(chDeviceSerialNo);
                item.lastErrorCode = nDeviceType;
                item.maxRetries = nRegMode;
                item.referer = chDeviceAddr;
                item.sessionId = nDevicePort;
                item.setUserAgent(chDeviceLoginName);
                if (!needDecrypt || TextUtils.isEmpty(chDeviceLoginPwd)) {
                    item.token = chDeviceLoginPwd;
                } else {
                    // Falls back to the stored value when decryption fails
                    try {
                        item.token = this.cipher.decrypt(chDeviceLoginPwd);
                    } catch (Exception e) {
                        item.token = chDeviceLoginPwd;
                        e.printStackTrace();
                    }
                }
                item.mode = nChannelNum;
                item.version = nStartChan;
                item.flags = nIPChannelNum;
                item.bufferSize = nStartIPChan;
                item.logLevel = nZeroChannelNum;
                item.threadCount = nStartZeroChannelNo;
                item.scheme = chDDNSAddress;
                item.realm = chDDNSMarker;
                item.port = nDDNSPort;
                item.socketTimeout = nAlarmRcvFlag;
                item.tries = nMsgPushFlag;
                item.readTimeout = nNVRType;
                item.retryDelay = nReserve1;
                result.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public final boolean deleteDeviceV1(long deviceId) {
        int result = -1;
        try {
            // The id is concatenated into the where clause. The result is true for any completed
            // delete, including one that matched no row.
            result = this.database.delete("deviceinfo", "nDeviceID=" + deviceId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    public final boolean updateDeviceV1(ConnectionConfig info) {
        boolean result;
        int row = -1;
        // toContentValues encrypts token again, so token must hold the plain password here. A
        // config read with queryDevices(false) would have its stored ciphertext encrypted a second
        // time.
        ContentValues values = toContentValues(info);
        try {
            StringBuilder append = new StringBuilder().append("nDeviceID=");
            // The row is found by the heartbeat, which holds the row id set by insertDeviceV1 or
            // queryDevices.
            row = this.database.update("deviceinfo", values, append.append(info.getHeartbeat()).toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = false;
        // update returns the changed-row count, so true also covers an update that matched no row.
        if (row >= 0) {
            result = true;
        }
        return result;
    }
}
