package com.evmevio.securityad.ui.control.images;

import android.view.animation.Animation;

/**
 * All callbacks are empty; attaching it changes nothing about how an animation plays.
 */
final class NoOpAnimationListener implements Animation.AnimationListener {

	final ImageViewTouch view;

	NoOpAnimationListener(ImageViewTouch imageviewtouch) {
		view = imageviewtouch;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
