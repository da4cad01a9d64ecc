/*
 * Forwards findViewById to its RootActivity, which builds one and hands it to RootMenuController.
 */
package com.evmevio.securityad.ui.control.main;

import android.view.View;

public final class ActivityViewFinder
{
	public ActivityViewFinder(RootActivity rootActivity)
	{
		activity = rootActivity;
	}

	public final View findViewById(int id)
	{
		return activity.findViewById(id);
	}
	
	RootActivity activity;
}
