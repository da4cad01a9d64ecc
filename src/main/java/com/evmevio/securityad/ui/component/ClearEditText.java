/*
 * Adds nothing to EditText. The two-argument constructor passes the platform edit-text style, so
 * the field inflated from XML looks like a plain EditText.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the account and device forms.
 */
public class ClearEditText extends EditText {
	public ClearEditText(final Context context) {
		super(context);
	}

	public ClearEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}
