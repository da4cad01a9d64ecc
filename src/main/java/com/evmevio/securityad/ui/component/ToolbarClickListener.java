/*
 * Click handler for toolbar buttons that casts the clicked view to ActionImageButton and hands it
 * to each ActionClickListener in the toolbar's observers list, in iteration order.
 */
package com.evmevio.securityad.ui.component;

import android.view.View;

import java.util.Iterator;

final class ToolbarClickListener implements View.OnClickListener {
	final Toolbar toolbar;

	ToolbarClickListener(final Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(final View view) {
		// The cast throws if this listener is attached to any other kind of view.
		final ActionImageButton imageButton = (ActionImageButton)view;
		// Every ToolbarAction constant is listed, so each click is forwarded; null item data or a
		// null action throws here before any observer runs.
		switch(imageButton.getItemData().action) {
		case CAPTURE_PIC:
		case RECORD:
		case PTZ:
		case QUALITY:
		case STOP_ALL:
		case VOICE_TALK:
		case ALARM:
		case PLAY_PAUSE:
		case PLAY_SPEED:
		case SOUND:
		case ENLARGE:
		case DELETE_IMAGE:
		case SHARE_IMAGE: {
			final Iterator iterator = toolbar.observers.iterator();
			while(iterator.hasNext()) {
				final ActionClickListener listener = (ActionClickListener)iterator.next();
				listener.onActionClick(imageButton);
			}

			break;
		}
		}
	}
}
