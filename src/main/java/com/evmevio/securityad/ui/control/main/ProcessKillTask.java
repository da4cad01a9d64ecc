/*
 * Kills the process it runs in by passing its own pid to the platform's killProcess; nothing after
 * that call runs, so no cleanup is done here.
 */
package com.evmevio.securityad.ui.control.main;

import android.os.Process;

/**
 * Run on its own thread by RootActivity.logout once the screen is finishing: ends the program's
 * process.
 */
final class ProcessKillTask implements Runnable
{
	final RootActivity activity;

	ProcessKillTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Process.killProcess(Process.myPid());
	}
}
