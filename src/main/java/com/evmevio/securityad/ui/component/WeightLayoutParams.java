/*
 * Margin layout params that add a float weight, read from android:layout_weight when built from
 * XML attributes. They also carry package-private fields, including the dim paint that
 * LayerChildInvalidator applies as a child's layer paint.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightLayoutParams extends ViewGroup.MarginLayoutParams {
	private static final int[] ATTRS;

	static {
		ATTRS = new int[] { android.R.attr.layout_weight };
	}

	boolean slideable;
	boolean dimWhenOffset;
	Paint dimPaint;
	public float weight = 0.0F;

	/**
	 * -1 is MATCH_PARENT: this form fills both dimensions, and the width form below fills only the
	 * height.
	 */
	public WeightLayoutParams() {
		super(-1, -1);
	}

	public WeightLayoutParams(final int width) {
		super(width, -1);
	}

	public WeightLayoutParams(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray attributes = context.obtainStyledAttributes(attrs, ATTRS);
		// Index 0 is the only entry in ATTRS; the weight stays 0 when the attribute is absent.
		this.weight = attributes.getFloat(0, 0.0F);
		// The TypedArray goes back to the system pool here and must not be read afterwards.
		attributes.recycle();
	}

	public WeightLayoutParams(final ViewGroup.LayoutParams source) {
		super(source);
	}

	public WeightLayoutParams(final ViewGroup.MarginLayoutParams source) {
		super(source);
	}
}
