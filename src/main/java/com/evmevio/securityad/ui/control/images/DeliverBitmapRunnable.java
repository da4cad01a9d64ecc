/*
 * Posted through ImageLoader's Handler by DecodeTask so that onLoaded runs on the Handler's looper
 * thread rather than on a pool thread. It forwards the bitmap and target view captured at
 * construction unchanged.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class DeliverBitmapRunnable implements Runnable {

    final DecodeTask task;
    private final BitmapLoadCallback callback;
    private final Bitmap bitmap;
    private final ImageView view;

    DeliverBitmapRunnable(DecodeTask deocdetask, BitmapLoadCallback bitmaploadcallback, Bitmap bitmap1,
            ImageView imageview) {
        task = deocdetask;
        callback = bitmaploadcallback;
        bitmap = bitmap1;
        view = imageview;
    }

    @Override
    public void run() {
        callback.onLoaded(bitmap, view);
    }
}
