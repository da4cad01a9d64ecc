/*
 * Receives HCNetSDK exception callbacks and passes the command, user ID and handle unchanged to
 * each listener held by the manager, in the order the listeners were added.
 */
package com.evmevio.securityad.util;

import com.hikvision.netsdk.ExceptionCallBack;

import java.util.ArrayList;

/**
 * HCNetSDK SDK的回调转发器.
 */
final class ExceptionForwarder implements ExceptionCallBack 
{
	final ExceptionCallbackManager manager;

	ExceptionForwarder(final ExceptionCallbackManager manager)
	{
		super();

		this.manager = manager;
	}

	@Override
	public final void fExceptionCallBack(int lCommand, int lUserID, int lHandle)
	{
		for (ExceptionListener listener : (ArrayList<ExceptionListener>) manager.callbacks)
		{
			listener.onException(lCommand, lUserID, lHandle);
		}
	}
}
