/*
 * Stores favoriteiteminfo rows as PageState objects. nFavoriteID maps to lastAccess, nDeviceID to
 * size, channel type, number and stream type to pageIndex, pageCount and status, nReserve1 to
 * lastError, and chReserve1 to message. insertItem writes that mapping and queryItemsByFavoriteId
 * reads it back, while each delete method removes all rows matching one column inside a
 * transaction.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evmevio.securityad.cache.model.PageState;

import java.util.ArrayList;

public final class FavoriteItemDao {
    /**
     * Read by index in queryItemsByFavoriteId; nReserve2 (index 6) and chReserve2 (index 8) are
     * selected but not copied.
     */
    private final String[] FAVORITE_ITEM_COLUMNS = new String[]{"nFavoriteID", "nDeviceID", "nChannelType", "nChannelNo", "nStreamType", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
    private SQLiteDatabase database = null;

    FavoriteItemDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns null if the query fails, otherwise a list that is empty when no item has this
     * favorite ID.
     */
    public final ArrayList queryItemsByFavoriteId(long favoriteId) {
        Cursor cursor;
        try {
            cursor = this.database.query("favoriteiteminfo", this.FAVORITE_ITEM_COLUMNS, "nFavoriteID=" + favoriteId, null, null, null, null);
            if(cursor == null) {
                return null;
            }
        }
        catch(SQLiteException e) {
            e.printStackTrace();
            return null;
        }

        ArrayList items = new ArrayList();
        if(cursor.moveToFirst()) {
            do {
                PageState item = new PageState();
                item.lastAccess = cursor.getLong(0);
                item.size = cursor.getLong(1);
                item.pageIndex = cursor.getInt(2);
                item.pageCount = cursor.getInt(3);
                item.status = cursor.getInt(4);
                item.lastError = cursor.getInt(5);
                item.message = cursor.getString(7);
                items.add(item);
            }
            while(cursor.moveToNext());
        }

        cursor.close();
        return items;
    }

    /**
     * Deletes every item whose nReserve1 is 1, the value insertItem writes from
     * PageState.lastError; for example, an item saved with lastError 1 is removed and one saved
     * with 0 is kept.
     */
    public final boolean deleteReservedItems() {
        // setTransactionSuccessful must run before endTransaction in the finally block, or the
        // delete is rolled back; if delete throws, false is returned after finally ends the
        // transaction without a commit.
        this.database.beginTransaction();
        try {
            this.database.delete("favoriteiteminfo", "nReserve1=?", new String[]{String.valueOf(1)});
            this.database.setTransactionSuccessful();
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.database.endTransaction();
        }

        return true;
    }

    /**
     * DatabaseManager.insertToken calls this after setting lastAccess to the parent favorite's ID.
     * Returns true only for a non-negative row ID, since a failed insert reports -1.
     */
    final boolean insertItem(PageState item) {
        boolean inserted = false;
        ContentValues values = new ContentValues();
        values.put("nFavoriteID", Long.valueOf(item.lastAccess));
        values.put("nDeviceID", Long.valueOf(item.size));
        values.put("nChannelType", Integer.valueOf(item.pageIndex));
        values.put("nChannelNo", Integer.valueOf(item.pageCount));
        values.put("nStreamType", Integer.valueOf(item.status));
        values.put("nReserve1", Integer.valueOf(item.lastError));
        values.put("nReserve2", Integer.valueOf(0));
        values.put("chReserve1", item.message);
        values.put("chReserve2", "");
        long rowId;
        try {
            rowId = this.database.insert("favoriteiteminfo", null, values);
        }
        catch(Exception e) {
            e.printStackTrace();
            rowId = -1L;
        }

        if(rowId > -1L) {
            inserted = true;
        }

        return inserted;
    }

    /**
     * Returns true when the delete completes, including when no row has this chReserve1 value, and
     * false only when it throws.
     */
    public final boolean deleteItemsByReserve1(String reserve1) {
        this.database.beginTransaction();
        try {
            this.database.delete("favoriteiteminfo", "chReserve1=?", new String[]{reserve1});
            this.database.setTransactionSuccessful();
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.database.endTransaction();
        }

        return true;
    }

    /**
     * DatabaseManager.deleteFavorite calls this after FavoriteDao.deleteFavorite succeeds,
     * removing the favorite's items; the ID is bound as a string argument.
     */
    public final boolean deleteItemsByFavoriteId(long favoriteId) {
        this.database.beginTransaction();
        try {
            this.database.delete("favoriteiteminfo", "nFavoriteID=?", new String[]{String.valueOf(favoriteId)});
            this.database.setTransactionSuccessful();
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.database.endTransaction();
        }

        return true;
    }

    /**
     * Removes this device's items from every favorite, not just one.
     */
    public final boolean deleteItemsByDeviceId(long deviceId) {
        this.database.beginTransaction();
        try {
            this.database.delete("favoriteiteminfo", "nDeviceID=?", new String[]{String.valueOf(deviceId)});
            this.database.setTransactionSuccessful();
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.database.endTransaction();
        }

        return true;
    }
}
