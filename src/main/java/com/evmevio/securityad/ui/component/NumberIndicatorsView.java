/*
 * Shows a count in a small rounded badge: a bold, single-line, centred TextView inside a
 * RelativeLayout. setNum formats the number and setStyle picks the colours.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NumberIndicatorsView extends RelativeLayout {

	private TextView numberText;

	public NumberIndicatorsView(Context context) {
		this(context, null);
	}

	/**
	 * This constructor builds the text view; the one-argument constructor delegates here.
	 */
	public NumberIndicatorsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Minimum width in pixels, so a short count still gives a wide, pill-shaped badge.
		setMinimumWidth(48);

		numberText = new TextView(context);
		numberText.setSingleLine(true);
		numberText.setPadding(8, 0, 8, 0);
		numberText.setText("");
		numberText.setTextSize(10);
		numberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(numberText, params);
	}

	/**
	 * Values 1..99 show as digits, 100 or more shows "99+", and zero or negative values leave the
	 * previous text unchanged.
	 */
	public void setNum(int value) {
		if (value > 0 && value < 100) {
			numberText.setText(String.valueOf(value));
		} else if (value >= 100) {
			numberText.setText("99+");
		}
	}

	/**
	 * Style 0 gives red text on white and any other value inverts it; the 24 px corner radius
	 * rounds the badge background.
	 */
	public void setStyle(int onstyle) {

		int textColor = 0;
		int backgroundColor = 0;
		if (onstyle == 0) {
			textColor = Color.parseColor("#ca2c32");
			backgroundColor = Color.WHITE;
		} else {
			textColor = Color.WHITE;
			backgroundColor = Color.parseColor("#ca2c32");
		}
		numberText.setTextColor(textColor);
		GradientDrawable gradientBackgraound = new GradientDrawable();
		gradientBackgraound.setColor(backgroundColor);
		gradientBackgraound.setCornerRadius(24);
		setBackgroundDrawable(gradientBackgraound);
	}
}
