/*
 * Callback that receives the toolbar button whose action was clicked.
 */
package com.evmevio.securityad.ui.component;

public interface ActionClickListener {
	void onActionClick(ActionImageButton imageButton);
}
