/*
 * Forwards toolbar clicks to a QualityController. Only the quality action toggles the panel, and
 * only while the controller holds a player that is playing.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayState;

final class ToolbarItemListener implements ActionClickListener {
	final QualityController controller;
	
	ToolbarItemListener(QualityController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onActionClick(ActionImageButton button) {
		// player is non-null only after onPlayerChanged accepted a tunable camera.
		if (button.getItemData().action == ToolbarAction.QUALITY && controller.player != null && controller.player.getStatus() == PlayState.PLAYING) {
			controller.toggle();
		}
	}
}
