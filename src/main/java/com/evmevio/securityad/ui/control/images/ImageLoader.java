/*
 * Process-wide bitmap loader that decodes image files by path and keeps the results as soft
 * references, so the collector may reclaim them under memory pressure. display checks the cache
 * first. It then either decodes on the calling thread, or hands a DecodeTask to a five-thread pool
 * whose result returns through the Handler. The map is shared with DecodeTask, and the reads and
 * writes made by display and DecodeTask lock on it.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    private static ImageLoader instance = null;

    Map cache = null;

    /**
     * Created in the constructor, so it is bound to the looper of whichever thread first calls
     * getInstance, and asynchronous results are delivered on that thread.
     */
    Handler handler = null;

    /**
     * Created lazily by the first asynchronous request and dropped by shutdown, so a later request
     * builds a new pool.
     */
    private ExecutorService executor = null;

    private ImageLoader() {
        cache = new HashMap();
        handler = new Handler();
    }

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    private Bitmap getCachedBitmap(String s) {
        synchronized (cache) {
            SoftReference softreference;
            softreference = null;
            if (cache.containsKey(s)) {
                // A key can map to a reference whose bitmap has been collected; get then returns
                // null, and display treats that as a miss.
                softreference = (SoftReference) cache.get(s);
                if (softreference != null)
                    return (Bitmap) softreference.get();
            }

        }
        return null;
    }

    static Bitmap decodeBitmap(String s) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution; decodeFile returns null when the file
        // cannot be decoded.
        options.inSampleSize = 1;
        return BitmapFactory.decodeFile(s, options);
    }

    public void display(String s, ImageView imageView, boolean flag, BitmapLoadCallback bitmaploadcallback) {
        Bitmap bitmap = getCachedBitmap(s);
        if (bitmap != null) {
            bitmaploadcallback.onLoaded(bitmap, imageView);
            return;
        }
        // With flag false the decode runs on the caller's thread and the callback fires before
        // display returns; if decoding yields null, the callback is not called.
        if (!flag) {
            Bitmap bitmap1 = decodeBitmap(s);
            if (bitmap1 != null) {
                synchronized (cache) {
                    cache.put(s, new SoftReference(bitmap1));
                }
                bitmaploadcallback.onLoaded(bitmap1, imageView);
                return;
            }
        } else {
            if (executor == null)
                executor = Executors.newFixedThreadPool(5);
            // Every asynchronous request submits a new task, even when the same path is already
            // being decoded.
            executor.submit(new DecodeTask(this, s, bitmaploadcallback, imageView));
            return;
        }
    }

    public void shutdown() {
        if (executor != null) {
            if (!executor.isShutdown())
                executor.shutdown();
            executor = null;
        }
        // After the map is cleared, the next display call for any path decodes that path again.
        cache.clear();
    }

}
