/*
 * Builds a version 1 database by hand, with the old deviceinfo, userinfo and channelinfo layouts
 * and three devices. It then opens the file through DatabaseHelper so the upgrade to version 5
 * runs on it. The devices are read back through DeviceV1Dao and DeviceConfig.loadConfig, and
 * flattened into one string that shows how each old register mode was mapped. The test then checks
 * that the password column no longer holds plain text, which tables exist, and that the rebuilt
 * channelinfo accepts the newer columns.
 */
package com.evmevio.securityad.database;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.entity.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Opening a database.hik written by an older version of the program. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    @Test
    public void versionOneDevicesAreKeptWithTheirRegisterModesAndEncryptedPasswords() {
        // A fresh file name per run keeps an already upgraded file from being opened in place of a
        // version 1 one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1-" + System.nanoTime() + ".hik");
        // openOrCreateDatabase needs the parent directory to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE deviceinfo (nDeviceID INTEGER primary key autoincrement, chDeviceName text, chDeviceSerialNo text, nRegMode INTEGER, chDeviceAddr text, nDevicePort INTEGER, chDeviceLoginName text, chDeviceLoginPwd text, nChannelNum INTEGER, nDomainID INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text)");
        old.execSQL("CREATE TABLE userinfo (nUserID INTEGER)");
        old.execSQL("CREATE TABLE channelinfo (nDeviceID INTEGER, nChannelNo INTEGER)");
        // Three devices: mode 0 with an address and port, and mode 2 twice, once with a server
        // name in chReserve1 and once with an IP address there.
        old.execSQL("INSERT INTO deviceinfo VALUES (1,'Shop','S1',0,'192.0.2.10',8000,'admin','pw-shop',4,0,0,0,'','')");
        old.execSQL("INSERT INTO deviceinfo VALUES (2,'Home','S2',2,'',80,'admin','pw-home',1,0,0,0,'www.hiddns.com','')");
        old.execSQL("INSERT INTO deviceinfo VALUES (3,'Office','S3',2,'',7071,'user','pw-office',8,0,0,0,'192.0.2.20','')");
        // Version 1 is what makes DatabaseHelper run its upgrade when the file is opened.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = open(file);
        // mode, address:port, DDNS server:port(marker), serial, login
        assertEquals("1 192.0.2.10:8000 :80() S1 admin/pw-shop, 0 :-1 www.hiddns.com:80(Home) S2 admin/pw-home, "
                + "2 :-1 192.0.2.20:7071(Office) S3 user/pw-office", devices(db));
        // The column no longer holds the plain password although devices() returned it, so the
        // upgrade stored it encrypted and loading decrypts it.
        assertNotEquals("pw-office", storedPassword(db, "Office"));

        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN "
                + "('userinfo','channelinfo','favoriteinfo','favoriteiteminfo','selectedchannel','wifiQrcode','shipin7_deviceinfo')", null);
        assertEquals(6, tables.getCount()); // userinfo dropped, the rest made anew
        tables.close();
        // Inserting chChannelName and nEnable only works if channelinfo was rebuilt, since the
        // version 1 table had just two columns.
        db.execSQL("INSERT INTO channelinfo (nDeviceID, nChannelNo, chChannelName, nEnable) VALUES (1, 1, 'x', 1)");
        db.close();
    }

    /** The program's own helper, opening the given file in place of database.hik. */
    private static SQLiteDatabase open(final File file) {
        // getDatabasePath is overridden so DatabaseHelper opens the test file whatever name it
        // asks for.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        };
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Opening must have run every upgrade step up to version 5.
        assertEquals(5, db.getVersion());
        return db;
    }

    /** The devices as the device store reads them at start. */
    private static String devices(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        // queryDevices returns raw rows; each is a ConnectionConfig loaded into a DeviceConfig.
        for (Object row : new DeviceV1Dao(db).queryDevices(true)) {
            DeviceConfig d = new DeviceConfig();
            d.loadConfig((ConnectionConfig) row);
            s.append(s.length() > 0 ? ", " : "").append(d.mode).append(' ').append(d.host).append(':').append(d.port).append(' ')
                    .append(d.ddnsAddress).append(':').append(d.ddnsPort).append('(').append(d.ddnsMarker).append(") ")
                    .append(d.getSerialNumber()).append(' ').append(d.getUserName()).append('/').append(d.getPassword());
        }
        return s.toString();
    }

    private static String storedPassword(SQLiteDatabase db, String name) {
        // Reads the column directly, without the DAO, to see the value as stored.
        Cursor c = db.rawQuery("SELECT chDeviceLoginPwd FROM deviceinfo WHERE chDeviceName=?", new String[] { name });
        assertTrue(c.moveToFirst());
        String value = c.getString(0);
        c.close();
        return value;
    }
}
