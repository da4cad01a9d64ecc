/*
 * Receives a tapped thumbnail's group position, child position and selection overlay view.
 */
package com.evmevio.securityad.ui.control.images;

import android.widget.ImageView;

public abstract interface ThumbnailSelectListener {

	public abstract void onThumbnailSelected(int i, int j, ImageView imageview);
}
