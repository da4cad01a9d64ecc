/*
 * Asynchronous half of ImageLoader.display. It decodes the file at path on a pool thread, stores
 * the result in the loader's shared cache, then posts delivery through the loader's Handler so the
 * callback runs on that Handler's thread.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class DecodeTask implements Runnable {

    final ImageLoader loader;
    private final String path;
    private final BitmapLoadCallback callback;
    private final ImageView view;

    DecodeTask(ImageLoader imageloader, String s, BitmapLoadCallback bitmaploadcallback, ImageView imageview) {
        loader = imageloader;
        path = s;
        callback = bitmaploadcallback;
        view = imageview;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageLoader.decodeBitmap(path);
        // A failed decode posts nothing, so the callback is never invoked for this request.
        if (bitmap != null) {
            // The cache is a plain HashMap that display also reads and writes, so this write locks
            // on it.
            synchronized (loader.cache) {
                loader.cache.put(path, new SoftReference(bitmap));
            }
            loader.handler.post(new DeliverBitmapRunnable(this, callback, bitmap, view));
        }
    }
}
