/*
 * Shows a bitmap through an image matrix made of two parts: baseMatrix fits and centers the image
 * in the view, and suppMatrix holds the user's zoom and pan on top of it. getDisplayMatrix
 * concatenates the two into displayMatrix, which is what gets applied to the view. setImageState
 * computes the base fit and the zoom limits, deferring itself to the next onLayout while the view
 * has no width. Every layout pass re-fits the base and clears the user zoom. The zoom and pan
 * helpers change only suppMatrix, never the base fit.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ImageViewTouch extends ImageView {
	private EmptyCallback imageListener;

	protected Matrix baseMatrix = new Matrix();

	protected Matrix suppMatrix = new Matrix();

	protected final Matrix displayMatrix = new Matrix();

	/**
	 * Scratch buffer reused by getMatrixScale, so reading a scale does not allocate.
	 */
	private final float[] matrixValues = new float[9];

	float currentScale;

	float minScale;

	float maxScale;

	protected final RotatableBitmap imageState = new RotatableBitmap(null);

	/**
	 * Set on every onLayout; setImageState divides by these when computing maxScale.
	 */
	int viewWidth = -1;

	int viewHeight = -1;
	
	protected Handler handler = new Handler();
	
	/**
	 * A setImageState call made before the view had a width; onLayout runs it once and clears it.
	 */
	private Runnable pendingLayout = null;


	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Returns entry 0 of the matrix, the X scale term, which equals the zoom factor for matrices
	 * built only from scaling and translation.
	 */
	private float getMatrixScale(Matrix matrix) {
		matrix.getValues(matrixValues);
		return matrixValues[0];
	}

	/**
	 * Records the bitmap and rotation in imageState, so later fits and centering use the same
	 * image the view shows.
	 */
	private void setBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}

		Bitmap oldBitmap = this.imageState.bitmap;
		this.imageState.bitmap = bitmap;
		this.imageState.rotation = rotation;

		if (oldBitmap != null && oldBitmap != bitmap
				&& null != imageListener) {
			EmptyCallback listener = imageListener;
		}
	}

	/**
	 * Scale is the smaller of the two view-to-image ratios, capped at 3, and the scaled image is
	 * then centered. Example: a 200x100 image in a 1000x1000 view gives ratios 5 and 10, capped to
	 * 3, so it is drawn at 600x300 with offsets 200 and 350.
	 */
	private void setBaseMatrix(RotatableBitmap state, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float width = state.getWidth();
		float height = state.getHeight();
		matrix.reset();

		float minimumScale = 3.0F;
		float scaleX = viewWidth / width;
		float scaleY = viewHeight / height;
		float scale = Math.min(Math.min(scaleX, minimumScale),
				Math.min(scaleY, minimumScale));

		Matrix tempMatrix = new Matrix();
		// For a rotation, the bitmap turns about its own center and is then shifted so that center
		// lands at half the state's reported width and height.
		if (0 != state.rotation) {
			int pivotX = state.bitmap.getWidth() / 2;
			int pivotY = state.bitmap.getHeight() / 2;
			tempMatrix.preTranslate(-pivotX, -pivotY);
			tempMatrix.postRotate(state.rotation);
			int offsetX = state.getWidth() / 2;
			int offsetY = state.getHeight() / 2;
			tempMatrix.postTranslate(offsetX, offsetY);
		}
		matrix.postConcat(tempMatrix);

		matrix.postScale(scale, scale);

		float deltaX = (viewWidth - width * scale) / 2.0F;
		float deltaY = (viewHeight - height * scale) / 2.0F;

		matrix.postTranslate(deltaX, deltaY);
	}

	void setImageState(RotatableBitmap state, boolean animate) {
		// Before the first layout the width is 0 and no fit can be computed, so the call is stored
		// and replayed by onLayout.
		if (this.getWidth() <= 0) {
			pendingLayout = new ZoomRunnable(this, state, animate);
			return;
		}
		
		if (null != state.bitmap) {
			this.setBaseMatrix(state, this.baseMatrix);
			this.setBitmapInternal(state.bitmap, state.rotation);
		} else {
			this.baseMatrix.reset();
			this.setImageBitmap(null);
		}

		// Without animate, the previous zoom and pan stay on top of the new base fit.
		if (animate) {
			this.suppMatrix.reset();
		}

		this.setImageMatrix(this.getDisplayMatrix());

		// Reads imageState, which setBitmapInternal has just updated. Example: a 4000x3000 image
		// in a 1000x1000 view gives max(4, 3) * 4 = 16; with no bitmap the limit is 1.
		this.maxScale = null == this.imageState.bitmap ? 1.0F : Math.max(
				(float) this.imageState.getWidth() / this.viewWidth,
				(float) this.imageState.getHeight() / this.viewHeight) * 4.0F;

		float scale = this.getMatrixScale(this.baseMatrix);
		// Example: a base scale of 0.25 gives minScale 1, and a base scale of 2 gives 0.5.
		this.minScale = scale < 1.0F ? 1.0F : 1.0F / scale;
		this.currentScale = this.getMatrixScale(this.baseMatrix);
	}

	private void translate(float x, float y) {
		this.suppMatrix.postTranslate(x, y);
	}

	/**
	 * The argument is the target total user zoom, not a step: dividing by the current supp scale
	 * gives the factor to apply. Example: at zoom 2, asking for 3 applies 1.5 about (cx, cy). Only
	 * the upper limit is enforced here, and centerImage then pulls the image back into bounds.
	 */
	private void zoomAt(float scale, float cx, float cy) {
		scale = scale > this.maxScale ? this.maxScale : scale;
		float delta = scale / this.getSuppScale();
		this.suppMatrix.postScale(delta, delta, cx, cy);
		this.setImageMatrix(this.getDisplayMatrix());
		this.centerImage();
	}

	/**
	 * For each axis, an image smaller than the view is centered, and a larger one is shifted so no
	 * gap shows at either edge. Example: with a view 800 high, a mapped image 1000 high whose top
	 * sits at 50 moves up by 50.
	 */
	protected final void centerImage() {
		if (null != this.imageState.bitmap) {
			Matrix m = this.getDisplayMatrix();
			RectF rect = new RectF(0.0F, 0.0F, this.imageState.bitmap.getWidth(),
					this.imageState.bitmap.getHeight());
			m.mapRect(rect);

			float height = rect.height();
			float width = rect.width();

			float deltaX = 0.0F;
			float deltaY = 0.0F;

			int centerY = this.getHeight();

			if (height < centerY) {
				deltaY = (centerY - height) / 2.0F - rect.top;
			} else if (rect.top > 0.0F) {
				deltaY = -rect.top;
			} else if (rect.bottom < centerY) {
				deltaY = this.getHeight() - rect.bottom;
			}

			int centerX = this.getWidth();

			if (width < centerX) {
				deltaX = (centerX - width) / 2.0F - rect.left;
			} else if (rect.left > 0.0F) {
				deltaX = -rect.left;
			} else if (rect.right < centerX) {
				deltaX = centerX - rect.right;
			}

			this.translate(deltaX, deltaY);
			this.setImageMatrix(this.getDisplayMatrix());
		}
	}

	protected final void zoomTo(float scale) {
		float cx = this.getWidth() / 2.0F;
		float cy = this.getHeight() / 2.0F;
		this.zoomAt(scale, cx, cy);
	}

	protected final void translateBy(float x, float y) {
		this.translate(x, y);
		this.setImageMatrix(this.getDisplayMatrix());
	}

	/**
	 * Shifts the touched point to the view center first and then zooms about the center, so that
	 * point ends up centered at the new scale.
	 */
	protected final void zoomToPoint(float scale, float x, float y) {
		float cx = this.getWidth() / 2.0F;
		float cy = this.getHeight() / 2.0F;
		x -= cx;
		y -= cy;
		this.translateBy(-x, -y);
		this.zoomAt(scale, cx, cy);
	}

	/**
	 * Plays a 300 ms view animation only; no matrix changes here, so the actual zoom has to be
	 * applied separately.
	 */
	protected final void animateZoom(float fromScale, float toScale, float px,
			float py) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale,
				fromScale, toScale, px, py);
		scaleAnimation.setDuration(300L);
		scaleAnimation
				.setAnimationListener(new NoOpAnimationListener(this));
		this.startAnimation(scaleAnimation);
	}

	public final void setBitmapAndFit(Bitmap bitmap) {
		this.setImageState(new RotatableBitmap(bitmap), true);
	}

	protected final float getSuppScale() {
		return this.getMatrixScale(this.suppMatrix);
	}

	/**
	 * Computes the factor the same way as zoomAt but applies no maxScale cap and no re-centering.
	 */
	protected final void scaleAround(float scale, float cx, float cy) {
		float delta = scale / this.getSuppScale();
		this.suppMatrix.postScale(delta, delta, cx, cy);
		this.setImageMatrix(this.getDisplayMatrix());
	}

	/**
	 * Returns the shared displayMatrix instance, which is overwritten on each call, so callers
	 * must not keep it.
	 */
	protected final Matrix getDisplayMatrix() {
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	/**
	 * Updates suppMatrix and displayMatrix but leaves the view's image matrix unchanged, so
	 * nothing redraws until the matrix is applied elsewhere.
	 */
	protected final void scaleAroundQuiet(float scale, float cx, float cy) {
		float delta = scale / this.getSuppScale();
		this.suppMatrix.postScale(delta, delta, cx, cy);
		this.getDisplayMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = (right - left);
		this.viewHeight = (bottom - top);

		// A deferred setImageState runs here, now that the sizes are known.
		Runnable task = pendingLayout;
		if (null != task) {
			pendingLayout = null;
			task.run();
		}
		// Each layout re-fits the base and clears the user zoom, so a size change returns the
		// image to its fitted view.
		if (null != this.imageState.bitmap) {
			this.setBaseMatrix(this.imageState, this.baseMatrix);
			this.suppMatrix.reset();
			this.setImageMatrix(this.getDisplayMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.setBitmapInternal(bitmap, 0);
	}
}
