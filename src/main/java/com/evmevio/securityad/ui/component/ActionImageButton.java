/*
 * Image button that carries an integer id and the ActionItemData it was built from, so a click
 * handler can read the action from the clicked view itself.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.widget.ImageButton;

public final class ActionImageButton extends ImageButton {
	private int itemId;
	/**
	 * Filled in by ToolbarItemView.addItem; null until setItemData is called.
	 */
	private ActionItemData itemData;

	public ActionImageButton(final Context context) {
		super(context);
	}

	public final ActionItemData getItemData() {
		return this.itemData;
	}

	public final int getItemID() {
		return this.itemId;
	}

	public final void setItemData(final ActionItemData itemData) {
		this.itemData = itemData;
	}

	public final void setItemID(final int itemId) {
		this.itemId = itemId;
	}
}
