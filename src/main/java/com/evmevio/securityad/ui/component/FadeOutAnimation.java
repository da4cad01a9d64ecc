/*
 * Animation that fades an ImageView's background from opaque to transparent, then removes the view
 * from layout and asks the WindowGroup, if any, to redraw.
 */
package com.evmevio.securityad.ui.component;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * 淡出动画
 */
public final class FadeOutAnimation extends Animation {
	private ImageView view;

	private WindowGroup group;

	public FadeOutAnimation(ImageView viewParam, WindowGroup groupParam) {
		this.view = viewParam;
		this.group = groupParam;
	}

	protected final void applyTransformation(float interpolatedTime,
			Transformation unused) {
		if (this.view == null)
			return;

		// Alpha falls linearly: interpolatedTime 0.25 gives (int)(255*0.75)=191, and 1.0 gives 0.
		this.view.getBackground().setAlpha(
				(int) (255.0F * (1.0F - interpolatedTime)));
		// Only the exact final frame hides the view; GONE also frees its layout space.
		if (interpolatedTime == 1.0F) {
			this.view.setVisibility(View.GONE);
			if (this.group != null)
				this.group.invalidate();
		}
	}
}
