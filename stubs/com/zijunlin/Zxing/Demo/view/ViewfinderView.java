// Stand-in for the QR-scanner demo's viewfinder: the view over the camera preview. It darkens all
// but a square framing area in the middle, shows there what the stand-in camera sees (it draws
// nothing on the preview surface itself) and edges the area. a() redraws it.
package com.zijunlin.Zxing.Demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zijunlin.Zxing.Demo.a.c;

public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF33CC33;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect area = new Rect();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Redraws the viewfinder. */
	public void a() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 3 / 5;
		area.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, area.top, paint);
		canvas.drawRect(0, area.top, area.left, area.bottom, paint);
		canvas.drawRect(area.right, area.top, width, area.bottom, paint);
		canvas.drawRect(0, area.bottom, width, height, paint);

		c camera = c.a();
		Bitmap picture = camera != null ? camera.picture() : null;
		if (picture != null) {
			// the middle square of the camera picture
			int s = Math.min(picture.getWidth(), picture.getHeight());
			Rect src = new Rect((picture.getWidth() - s) / 2, (picture.getHeight() - s) / 2,
					(picture.getWidth() + s) / 2, (picture.getHeight() + s) / 2);
			canvas.drawBitmap(picture, src, area, null);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(2, side / 100));
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(area, paint);
	}
}
