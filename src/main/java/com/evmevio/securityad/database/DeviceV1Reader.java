/*
 * Reads the version 1 deviceinfo table into ConnectionConfig objects so DatabaseHelper can carry
 * the devices across a schema rebuild. Each row's registration mode decides which config fields
 * receive the address data. Modes 0 and 1 take a direct address and port, mode 2 takes a DDNS
 * server from chReserve1 plus the device name, and other modes get only the common fields.
 */
package com.evmevio.securityad.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.evmevio.securityad.cache.model.ConnectionConfig;

import java.util.ArrayList;

public final class DeviceV1Reader {
    private final String[] DEVICE_COLUMNS = new String[]{"nDeviceID", "chDeviceName", "chDeviceSerialNo", "nRegMode", "chDeviceAddr", "nDevicePort", "chDeviceLoginName", "chDeviceLoginPwd", "nChannelNum", "nDomainID", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
    private SQLiteDatabase database = null;

    DeviceV1Reader(SQLiteDatabase database) {
        this.database = database;
    }

    public final ArrayList readDevicesV1() {
        Cursor cursor;
        try {
            // Returns null when the query throws, for example if deviceinfo does not exist; an
            // empty table gives an empty list instead.
            cursor = database.query("deviceinfo", DEVICE_COLUMNS, null, null, null, null, null);
        }
        catch(SQLiteException e) {
            e.printStackTrace();
            return null;
        }

        ArrayList devices;
        if(cursor == null) {
            Log.e("DeviceInfoAdapterVersion1", "Query version1 device info failed!");
            devices = null;
        }
        else {
            devices = new ArrayList();
            if(cursor.moveToFirst()) {
                do {
                    // Column 0, the old row ID, is never read, so the configs keep no link to
                    // their former IDs.
                    ConnectionConfig config = new ConnectionConfig();
                    String deviceName = cursor.getString(1);
                    String serialNo = cursor.getString(2);
                    int regMode = cursor.getInt(3);
                    String deviceAddr = cursor.getString(4);
                    int devicePort = cursor.getInt(5);
                    String loginName = cursor.getString(6);
                    String loginPwd = cursor.getString(7);
                    int channelNum = cursor.getInt(8);
                    String reserve1 = cursor.getString(12);
                    config.setHost(deviceName);
                    config.setPath(serialNo);
                    // Example: a row with nRegMode 1, address A and port 8000 yields maxRetries 1,
                    // referer A and sessionId 8000; a mode 2 row gets maxRetries 0 when chReserve1
                    // equals the host compared below and 2 for any other server.
                    switch(regMode) {
                        case 0:
                        case 1:
                            config.maxRetries = 1;
                            config.referer = deviceAddr;
                            config.sessionId = devicePort;
                            break;
                        case 2:
                            if("www.hiddns.com".equals(reserve1)) {
                                config.maxRetries = 0;
                            }
                            else {
                                config.maxRetries = 2;
                            }

                            config.scheme = reserve1;
                            config.realm = deviceName;
                            config.port = devicePort;
                            break;
                        default:
                            break;
                    }

                    config.setUserAgent(loginName);
                    // The password is copied as stored, with no decryption step, and the channel
                    // count goes into mode.
                    config.token = loginPwd;
                    config.mode = channelNum;
                    devices.add(config);
                }
                while(cursor.moveToNext());
            }

            cursor.close();
        }

        return devices;
    }
}
