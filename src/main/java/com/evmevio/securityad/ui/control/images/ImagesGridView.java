/*
 * Measures itself with an AT_MOST height spec of Integer.MAX_VALUE >> 2, so the grid reports the
 * full height of all its rows instead of the parent's height; the shift keeps the size within what
 * a MeasureSpec can hold.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ImagesGridView extends GridView {

	public ImagesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
