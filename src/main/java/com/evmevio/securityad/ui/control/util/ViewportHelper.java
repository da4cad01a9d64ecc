/*
 * Records a new surface size in the shared display info and derives the viewport height from it;
 * setSurfaceSize only forwards the call.
 */
package com.evmevio.securityad.ui.control.util;

import com.evmevio.securityad.app.CustomApplication;

public final class ViewportHelper {
	public static void setSurfaceSize(int width, int height) {
		updateViewport(width, height);
	}

	public static void updateViewport(int width, int height) {
		int indexMargin = CustomApplication.getInstance().getDisplayInfo().controlBarHeight;
		int menuMargin = CustomApplication.getInstance().getDisplayInfo().toolbarHeight;
		int headMargin = CustomApplication.getInstance().getDisplayInfo().titleBarHeight;
		
		CustomApplication.getInstance().getDisplayInfo().screenWidth = width;
		CustomApplication.getInstance().getDisplayInfo().screenHeight = height;
		
		int heightPixels = 0;
		// On phones the control bar, title bar and toolbar are subtracted: a height of 1280 with
		// bars of 100, 96 and 120 gives 964. Tablets keep the full height.
		if (!CustomApplication.getInstance().getDisplayInfo().isTablet()) {
			heightPixels = height - indexMargin - headMargin - menuMargin;
		} else {
			heightPixels = height;
		}
		CustomApplication.getInstance().getDisplayInfo().viewportHeight = heightPixels;
	}
}
