/*
 * Builds folder paths as plain strings under one root and creates nothing; PathBuilder makes a
 * folder when it places a file there.
 */
package com.evmevio.securityad.core;

import android.content.Context;

import com.evmevio.securityad.app.CustomApplication;

import java.io.File;

/**
 * Folders of the local media library: pictures in capture/yyyy-MM-dd, clips in record/yyyy-MM-dd
 * and the thumbnails of both in one image folder, all under the application's storage root.
 */
public final class StoragePaths {
    private static final String CAPTURE = "capture";
    private static final String RECORD = "record";
    private static final String THUMBNAIL = "thumbnail";

    private StoragePaths() {
    }

    /**
     * The application's folder on external storage, or its internal files folder when no external
     * storage is there.
     */
    public static String getRootPath() {
        Context context = CustomApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so internal
        // storage is used then.
        if (root == null) {
            root = context.getFilesDir();
        }
        // The context is asked again on each call, so the root can change between calls as storage
        // comes or goes.
        return root.getPath();
    }

    public static String getImagePath() {
        // One folder holds the thumbnails of all dates.
        return getRootPath() + File.separator + THUMBNAIL;
    }

    /**
     * The picture folder of one date.
     */
    public static String getFolderPath(String date) {
        // The date is used as given; PathBuilder passes it as yyyy-MM-dd.
        return getRootPath() + File.separator + CAPTURE + File.separator + date;
    }

    /**
     * The clip folder of the same date; it is deleted together with the picture folder.
     */
    public static String getFolderMetaPath(String date) {
        return getRootPath() + File.separator + RECORD + File.separator + date;
    }
}
