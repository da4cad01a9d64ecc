package com.evmevio.securityad.ui.component.geometry;

import android.graphics.RectF;

/**
 * Float rectangle of a view or of the zoomed image over it (left, top, right, bottom), handed
 * from the zoomable surface through the zoom listeners down to the player's clip regions.
 */
public class RectBounds extends RectF {
}
