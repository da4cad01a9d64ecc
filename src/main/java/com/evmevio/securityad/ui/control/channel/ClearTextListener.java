/*
 * Dialog button handler that empties the EditText it was built with, whichever button was pressed.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearTextListener implements DialogInterface.OnClickListener {
	final ChannelListActivity activity;
	private final EditText editText;
	
	ClearTextListener(ChannelListActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
		this.editText.setText("");
    }
}
