/*
 * Builds a base name that is unique per call and turns it into full paths under the folders
 * StoragePaths gives, choosing the dated folder by the day of the path call. A base name built
 * once can be passed to each path builder, so a picture or clip and its thumbnail share one name.
 */
package com.evmevio.securityad.common;

import com.evmevio.securityad.core.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names of captured pictures, recorded clips and their thumbnails. The base name is
 * {key}_{channel}_{time}; pictures go to capture/yyyy-MM-dd/{base}.jpg, clips to
 * record/yyyy-MM-dd/{base}.mp4 and thumbnails to the image folder as {base}.jpg. Each method
 * creates the folder the file goes into.
 */
public final class PathBuilder {
    /**
     * Last time handed out, in ms; it is read and written only under the class lock.
     */
    private static long lastTime = 0;

    private PathBuilder() {
    }

    /**
     * The time part is unique per call (milliseconds, moved on when two calls fall in the same
     * one) and has no '_', so the key and channel can be read back from the name.
     */
    public static String buildBasePath(String key, int channel) {
        long now;
        synchronized (PathBuilder.class) {
            // Example: two calls within millisecond 1000 get 1000 and 1001. A clock set back also
            // gets lastTime + 1, so the names keep rising.
            now = Math.max(System.currentTimeMillis(), lastTime + 1);
            lastTime = now;
        }
        // SimpleDateFormat is not thread-safe, so a new one is made on each call.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now));
        return key + "_" + channel + "_" + time;
    }

    public static String buildRawPath(String baseName) {
        return inFolder(StoragePaths.getFolderPath(today()), baseName + ".jpg");
    }

    public static String buildUrl(String baseName) {
        return inFolder(StoragePaths.getFolderMetaPath(today()), baseName + ".mp4");
    }

    public static String buildThumbPath(String baseName) {
        return inFolder(StoragePaths.getImagePath(), baseName + ".jpg");
    }

    /**
     * The day comes from the clock now, not from the base name's time. A name built just before
     * midnight whose path is built after it goes into the next day's folder.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String inFolder(String folder, String fileName) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return folder + File.separator + fileName;
    }
}
