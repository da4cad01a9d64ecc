/*
 * TimeoutListener given to a fragment's TickTask; on timeout it calls onFragmentHide, which clears
 * the fragment's paused flag.
 */
package com.evmevio.securityad.ui.control.main;

import com.evmevio.securityad.ui.control.liveview.TimeoutListener;

final class PausedTimeoutListener implements TimeoutListener
{
	final BaseFragment fragment;
	
	PausedTimeoutListener(BaseFragment actualFragment)
	{
		fragment = actualFragment;
	}
	
	public final void onTimeout()
	{
		fragment.onFragmentHide();
	}
}
