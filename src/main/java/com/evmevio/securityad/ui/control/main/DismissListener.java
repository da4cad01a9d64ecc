/*
 * Has no work of its own: an AlertDialog button closes its dialog after the listener returns, so
 * an empty onClick is enough for Cancel.
 */
package com.evmevio.securityad.ui.control.main;

import android.content.DialogInterface;

/**
 * Empty handler for the logout dialog's Cancel button: it only dismisses the dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener
{
	final RootActivity activity;

	DismissListener(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
