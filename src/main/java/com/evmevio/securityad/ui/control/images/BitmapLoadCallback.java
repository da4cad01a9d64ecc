/*
 * Receives a decoded bitmap together with the ImageView it was requested for.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface BitmapLoadCallback {

    public abstract void onLoaded(Bitmap bitmap, ImageView imageview);
}
