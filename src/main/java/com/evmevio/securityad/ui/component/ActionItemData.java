/*
 * Describes one toolbar item: the action it triggers, its background drawable resource, and the
 * selected and enabled states a new button starts with.
 */
package com.evmevio.securityad.ui.component;

public final class ActionItemData {
	public ToolbarAction action;
	boolean selected = false;
	boolean enabled = true;
	public int iconResId;

	public ActionItemData(final ToolbarAction action, final int iconResId) {
		this.action = action;
		this.iconResId = iconResId;
	}
}
