/*
 * Vertical, horizontally centered LinearLayout with no padding that builds toolbar action buttons
 * from ActionItemData and remembers the last one added.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class ToolbarItemView extends LinearLayout {
	private ActionImageButton actionButton;
	final Toolbar toolbar;

	public ToolbarItemView(final Toolbar toolbar, final Context context) {
		super(context);
		this.toolbar = toolbar;
		super.setGravity(Gravity.CENTER_HORIZONTAL);
		super.setPadding(0, 0, 0, 0);
		super.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Each call appends a new button and replaces the reference that getActionImageButton returns,
	 * so that method reports only the latest one.
	 */
	public final void addItem(final ActionItemData itemData) {
		this.actionButton = new ActionImageButton(this.getContext());
		this.actionButton.setBackgroundResource(itemData.iconResId);
		this.actionButton.setItemData(itemData);
		this.actionButton.setSelected(itemData.selected);
		this.actionButton.setEnabled(itemData.enabled);
		// -2 is WRAP_CONTENT for both width and height, and gravity 1 is CENTER_HORIZONTAL.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.gravity = 1;
		super.addView(this.actionButton, params);
	}

	public final ActionImageButton getActionImageButton() {
		return this.actionButton;
	}
}
