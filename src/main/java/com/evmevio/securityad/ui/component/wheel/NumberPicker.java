/*
 * Turns every rest of the wheel into a run of the callback: the scrolling listener added in the
 * constructor ignores starts and calls the callback on each finish, whether it follows a drag, a
 * fling or an animated setCurrentItem.
 */
package com.evmevio.securityad.ui.component.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.evmevio.securityad.ui.control.liveview.Callback;

/**
 * Digit wheel of the PTZ preset panel; runs its callback each time it comes to rest, so the
 * owner can check the number the digits make.
 */
public class NumberPicker extends WheelView {
	private Callback callback;

	public NumberPicker(final Context context) {
		this(context, null);
	}

	public NumberPicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingStarted() {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Null until setCallback is called; rests before then go unnoticed.
				if (NumberPicker.this.callback != null) {
					NumberPicker.this.callback.run();
				}
			}
		});
	}

	public void setCallback(final Callback callback) {
		this.callback = callback;
	}
}
