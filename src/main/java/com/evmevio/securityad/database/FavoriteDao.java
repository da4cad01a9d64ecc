/*
 * Writes and reads favoriteinfo rows as CacheToken objects, where token holds the favorite name
 * and expireTime holds the row ID. The reserve columns get fixed placeholders on insert and are
 * not read back.
 */
package com.evmevio.securityad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evmevio.securityad.cache.model.CacheToken;

import java.util.ArrayList;

public final class FavoriteDao {
    private String[] FAVORITE_COLUMNS = new String[]{"nFavoriteID", "chFavoriteName", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
    private SQLiteDatabase database = null;

    FavoriteDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The new row ID, or -1 when the insert fails, is copied into favorite.expireTime and
     * returned; DatabaseManager.insertToken uses it to link items.
     */
    public final long insertFavorite(CacheToken favorite) {
        ContentValues values = new ContentValues();
        values.put("chFavoriteName", favorite.token);
        values.put("nReserve1", Integer.valueOf(0));
        values.put("nReserve2", Integer.valueOf(0));
        values.put("chReserve1", "");
        values.put("chReserve2", "");
        long id = -1L;
        try {
            id = this.database.insert("favoriteinfo", null, values);
            favorite.expireTime = id;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Returns null when the query fails and an empty list when the table has no rows, unlike
     * DeviceDao.queryDevices, which gives null for both.
     */
    public final ArrayList queryFavorites() {
        Cursor cursor;
        try {
            cursor = this.database.query("favoriteinfo", this.FAVORITE_COLUMNS, null, null, null, null, null);
            if(cursor == null) {
                return null;
            }
        }
        catch(SQLiteException e) {
            e.printStackTrace();
            return null;
        }

        ArrayList favorites = new ArrayList();
        if(cursor.moveToFirst()) {
            do {
                CacheToken favorite = new CacheToken();
                Long id = cursor.getLong(0);
                String name = cursor.getString(1);
                favorite.expireTime = id;
                favorite.token = name;
                favorites.add(favorite);
            }
            while(cursor.moveToNext());
        }

        cursor.close();
        return favorites;
    }

    /**
     * Returns true only when at least one row was deleted, so an unknown ID gives false; the
     * numeric ID is placed directly in the WHERE clause.
     */
    public final boolean deleteFavorite(long favoriteId) {
        int count;
        try {
            count = this.database.delete("favoriteinfo", "nFavoriteID=" + favoriteId, null);
        }
        catch(Exception e) {
            e.printStackTrace();
            count = -1;
        }

        return count > 0;
    }
}
