/*
 * Refreshable that RootActivity calls on each touch-down; it resets the fragment's loader timer
 * through refreshLoader.
 */
package com.evmevio.securityad.ui.control.main;

final class FragmentRefresher implements Refreshable
{
	final BaseFragment fragment;
	
	FragmentRefresher(BaseFragment actualFragment)
	{
		fragment = actualFragment;
	}
	
	public final void refresh()
	{
		fragment.refreshLoader();
	}
}
