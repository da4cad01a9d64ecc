/*
 * On confirm, the progress is shown first, then every fragment the menu controller holds is asked
 * to release, and only then is the activity told to log out.
 */
package com.evmevio.securityad.ui.control.main;

import android.content.DialogInterface;

/**
 * Confirm of the logout dialog: shows the logout progress, lets every fragment release what it
 * holds, then logs out (finishes the screen and ends the program).
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	final RootActivity activity;

	LogoutConfirmListener(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.showLogoutProgress();
		// The controller's array has a null slot for each mode whose feature is off, hence the
		// null test.
		for(BaseFragment fragment : activity.controller.fragments)
		{
			// Only fragments that have been on screen (attached, maybe detached since) have
			// anything to release.
			if(fragment != null && fragment.getActivity() != null)
			{
				fragment.release();
			}
		}
		// Comes after the loop, so each fragment releases before the screen finishes and the
		// process is ended.
		activity.logout();
	}
}
