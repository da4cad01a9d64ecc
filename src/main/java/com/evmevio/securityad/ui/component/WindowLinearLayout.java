/*
 * Linear layout that draws a 2-pixel-wide frame around itself to show a window's state: the
 * swapped color while marked replaced, otherwise the selected color while selected, otherwise
 * transparent. A change in selection notifies an optional listener and redraws at once.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmevio.securityad.R;

public class WindowLinearLayout extends LinearLayout {
	/**
	 * Measured size, cached on each draw.
	 */
	private int width;
	private int height;
	private boolean viewSelected = false;
	private ViewSelectedListener viewSelectedListener;
	private boolean viewReplaced = false;

	public WindowLinearLayout(final Context context) {
		super(context);
	}

	public WindowLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean isViewSelected() {
		return this.viewSelected;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		this.width = this.getMeasuredWidth();
		this.height = this.getMeasuredHeight();
		final Paint paint = new Paint();
		// Nothing is drawn until a measure has given a nonzero size.
		if((this.width <= 0) || (this.height <= 0)) {
			return;
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		// Replaced takes priority over selected.
		if(this.viewReplaced) {
			paint.setColor(this.getResources().getColor(R.color.window_frame_swaped_color));
		}
		else if(this.viewSelected) {
			paint.setColor(this.getResources().getColor(R.color.window_frame_selected_color));
		}
		else {
			paint.setColor(Color.TRANSPARENT);
		}

		paint.setAntiAlias(true);
		// Two square strokes of width 2, one at the edge and one inset by 2 px, together make the
		// frame thicker.
		canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float)this.width, (float)this.height), 0.0f, 0.0f, paint);
		canvas.drawRoundRect(new RectF(2.0f, 2.0f, (float)(this.width - 2), (float)(this.height - 2)), 0.0f, 0.0f, paint);
	}

	public void setOnViewSelectedListener(final ViewSelectedListener viewSelectedListener) {
		this.viewSelectedListener = viewSelectedListener;
	}

	/**
	 * Unlike setViewSelected, this neither notifies nor invalidates, so the new color appears only
	 * on the next redraw.
	 */
	public void setViewReplaced(final boolean viewReplaced) {
		this.viewReplaced = viewReplaced;
	}

	/**
	 * The listener is called even when the value is unchanged.
	 */
	public void setViewSelected(final boolean viewSelected) {
		this.viewSelected = viewSelected;
		if(this.viewSelectedListener != null) {
			this.viewSelectedListener.onViewSelected(viewSelected);
		}

		this.invalidate();
	}
}
