/*
 * Forwards each onSizeChanged to one optional listener after the frame layout has handled it.
 * Setting a listener replaces the previous one, and null stops the reports.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that reports each change of its size to a RegionListener as (new width, new
 * height, old width, old height).
 */
public class MyFrameLayout extends FrameLayout {
	private RegionListener sizeListener;

	public MyFrameLayout(final Context context) {
		super(context);
	}

	public MyFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListener(final RegionListener listener) {
		this.sizeListener = listener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.sizeListener != null) {
			// On the first sizing the old width and height are 0, which lets a listener tell it
			// apart.
			this.sizeListener.onRegionChanged(w, h, oldw, oldh);
		}
	}
}
