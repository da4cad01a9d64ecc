/*
 * Creates and migrates the app's local SQLite file at schema version 5. The file holds devices,
 * channels, favorites and their items, selected channels, Wi-Fi QR entries and account-bound
 * devices. onCreate builds all seven tables through small helpers; each helper runs one CREATE
 * TABLE and, on failure, prints the error and returns false instead of throwing. onUpgrade
 * branches on the old version only, so each branch brings the file straight to version 5. Version
 * 1 is dropped and rebuilt with its devices carried over, versions 2 and 3 gain the two tables
 * added later, and version 4 rewrites the stored account-device rows through DeviceDao.
 */
package com.evmevio.securityad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.cache.model.ConnectionConfig;

import java.util.ArrayList;
import java.util.Iterator;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * chDDNSMarker is NOT NULL, so any insert into deviceinfo must supply it or SQLite rejects the
     * row; DeviceV1Reader reads a subset of these columns when migrating from version 1.
     */
    private static final String DEVICEINFO_SQL = "CREATE TABLE deviceinfo (nDeviceID INTEGER primary key autoincrement, chDeviceName text not null, chDeviceSerialNo text ,nDeviceType INTEGER, nRegMode INTEGER, chDeviceAddr text, nDevicePort INTEGER, chDeviceLoginName text, chDeviceLoginPwd text, nChannelNum INTEGER, nStartChan INTEGER, nIPChannelNum INTEGER, nStartIPChan INTEGER, nZeroChannelNum INTEGER, nStartZeroChannelNo INTEGER, chDDNSAddress text ,chDDNSMarker text not null, nDDNSPort INTEGER, nAlarmRcvFlag INTEGER, nMsgPushFlag INTEGER, nDomainID INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );";
    private static final String FAVORITEINFO_SQL = "CREATE TABLE favoriteinfo (nFavoriteID INTEGER primary key autoincrement, chFavoriteName text, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );";
    /**
     * favoriteiteminfo has no primary key and links to favoriteinfo only through nFavoriteID, so
     * deleting a favorite leaves its items unless they are deleted separately, as
     * DatabaseManager.deleteFavorite does.
     */
    private static final String FAVORITEITEMINFO_SQL = "CREATE TABLE favoriteiteminfo (nFavoriteID INTEGER, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nStreamType INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the stored
     * version on the next open, so each new value needs a matching branch in onUpgrade.
     */
    private static final int SQLITE_DATABASE_VERSION = 5;
    private static final String SQL_CREATE_CHANNELINFO = "CREATE TABLE channelinfo (nDeviceID INTEGER, nChannelNo INTEGER, chChannelName text, nChannelType INTEGER, nEnable INTEGER, nUpdateName INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text ,chReserve2 text );";
    public final String tag;

    public DatabaseHelper(Context context) {
        // The file name is fixed, so every helper instance opens the same database; the null
        // factory selects the default cursor factory.
        super(context, "database.hik", null, SQLITE_DATABASE_VERSION);
        tag = "DatabaseHelper";
    }

    /**
     * Returns false and prints the stack trace when the statement fails, for example when the
     * table already exists; the callers in this class ignore the result, and the other create
     * helpers follow the same pattern.
     */
    private static boolean createDeviceTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL(DEVICEINFO_SQL);
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createChannelTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL(SQL_CREATE_CHANNELINFO);
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createFavoriteTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL(FAVORITEINFO_SQL);
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createFavoriteItemTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL(FAVORITEITEMINFO_SQL);
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createSelectedChannelTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL("CREATE TABLE selectedchannel (nSelectedID INTEGER primary key autoincrement, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createWifiQrcodeTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            database.execSQL("CREATE TABLE wifiQrcode (nWifiQRID INTEGER primary key autoincrement, chSSID text not null,chPassword text,nEncryptionType integer default 0 )");
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    private static boolean createShipin7DeviceTable(SQLiteDatabase database) {
        boolean created = false;
        try {
            // shipin7_deviceinfo is the table DeviceDao reads and writes; chAccount is NOT NULL,
            // so a record with a null account cannot be inserted.
            database.execSQL("CREATE TABLE shipin7_deviceinfo (nDeviceID INTEGER primary key autoincrement, chAccount text not null, chDeviceName text , nDeviceType INTEGER, chDeviceSerialNo text, chDeviceLoginName text, chDeviceLoginPwd text, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );");
            created = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return created;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseHelper.createDeviceTable(database);
        DatabaseHelper.createChannelTable(database);
        DatabaseHelper.createFavoriteTable(database);
        DatabaseHelper.createFavoriteItemTable(database);
        DatabaseHelper.createSelectedChannelTable(database);
        DatabaseHelper.createWifiQrcodeTable(database);
        DatabaseHelper.createShipin7DeviceTable(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Iterator iterator;
        if(1 == oldVersion) {
            // Keep the version 1 devices, rebuild the schema, then insert them again
            DeviceV1Reader reader = new DeviceV1Reader(database);
            // The devices are read before the drops below because the old deviceinfo rows are gone
            // afterwards; readDevicesV1 returns null if its query throws.
            ArrayList oldDevices = reader.readDevicesV1();
            // The list drops both the tables onCreate makes and tables it no longer makes, so only
            // the current schema remains after the rebuild.
            database.execSQL("DROP TABLE IF EXISTS userinfo;");
            database.execSQL("DROP TABLE IF EXISTS domainfo;");
            database.execSQL("DROP TABLE IF EXISTS deviceinfo;");
            database.execSQL("DROP TABLE IF EXISTS channelinfo;");
            database.execSQL("DROP TABLE IF EXISTS groupinfo;");
            database.execSQL("DROP TABLE IF EXISTS groupiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS bookmarkinfo;");
            database.execSQL("DROP TABLE IF EXISTS bookmarkiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS localcfginfo;");
            database.execSQL("DROP TABLE IF EXISTS favoriteinfo;");
            database.execSQL("DROP TABLE IF EXISTS favoriteiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS selectedchannel;");
            // Recreates all seven tables, including the Wi-Fi QR and account-device tables that
            // the version 2 and 3 branches add separately.
            this.onCreate(database);
            DeviceV1Dao deviceV1Dao = new DeviceV1Dao(database);
            iterator = oldDevices.iterator();
            while(iterator.hasNext()) {
                // Writes each saved device back through DeviceV1Dao into the rebuilt deviceinfo
                // table, in the new column layout.
                deviceV1Dao.insertDeviceV1(((ConnectionConfig)iterator.next()));
            }
        }
        else if(2 == oldVersion) {
            // Rewrites every version 1 device through updateDeviceV1 unless both hold: the stored
            // app version code is 12 and the package name equals the given one. In that one case
            // the device rows are left as they are.
            if(AppPreferences.getInstance().getCurrentVersionCode() != 12 || !"com.evmevio.securityad".equals(CustomApplication.getInstance().getPackageName())) {
                new ArrayList();
                DeviceV1Dao deviceV1Dao = new DeviceV1Dao(database);
                ArrayList devices = deviceV1Dao.queryDevices(false);
                Iterator deviceIterator = devices.iterator();
                while(deviceIterator.hasNext()) {
                    deviceV1Dao.updateDeviceV1(((ConnectionConfig)deviceIterator.next()));
                }
            }

            // Version 2 has neither of these tables, so they are added without touching existing
            // data.
            DatabaseHelper.createWifiQrcodeTable(database);
            DatabaseHelper.createShipin7DeviceTable(database);
        }
        else if(3 == oldVersion) {
            // Version 3 needs the same two tables as version 2.
            DatabaseHelper.createWifiQrcodeTable(database);
            DatabaseHelper.createShipin7DeviceTable(database);
        }
        else if(4 == oldVersion) {
            // Rewrite every stored device so its login password goes through the cipher
            DeviceDao deviceDao = new DeviceDao(database);
            ArrayList devices = deviceDao.queryDevices(false);
            // queryDevices returns null both when the table is empty and when the query fails;
            // either way there is nothing to rewrite.
            if(devices == null) {
                return;
            }

            Iterator deviceIterator = devices.iterator();
            while(deviceIterator.hasNext()) {
                deviceDao.updateDeviceRecord(((CacheRecord)deviceIterator.next()));
            }
        }
    }
}
