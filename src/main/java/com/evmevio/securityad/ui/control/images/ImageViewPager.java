/*
 * A ViewPager that adds nothing beyond the two standard constructors, so it can be named in
 * layouts under this package.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
