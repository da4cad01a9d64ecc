/*
 * Reacts to toolbar item clicks on the playback screen.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;

final class ToolbarItemClickHandler implements ActionClickListener {
	final PlaybackToolbarController toolbarController;

	ToolbarItemClickHandler(PlaybackToolbarController controller) {
		this.toolbarController = controller;
	}

	@Override
	public final void onActionClick(ActionImageButton view) {
		// Only STOP_ALL acts here, calling stopAllWindows(true); every other action does nothing
		// in this handler.
		switch (view.getItemData().action) {
		case STOP_ALL:
			this.toolbarController.fragment.getWindowGroupController().stopAllWindows(true);
			break;
		}
	}
}
