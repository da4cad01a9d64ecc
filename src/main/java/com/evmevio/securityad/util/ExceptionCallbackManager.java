/*
 * Keeps a single shared list of ExceptionListener objects. The first getInstance call creates the
 * manager, which registers an ExceptionForwarder with HCNetSDK. The SDK then invokes the
 * forwarder, and the forwarder reads this list directly.
 */
package com.evmevio.securityad.util;

import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;

/**
 * 异常消息回调管理类.
 */
public final class ExceptionCallbackManager 
{
	private static ExceptionCallbackManager instance;

	/**
	 * Package-private so that ExceptionForwarder can iterate it.
	 */
	final ArrayList callbacks = new ArrayList();

	private ExceptionCallbackManager()
	{
		callbacks.clear();
		HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionForwarder(this));
	}

	public static synchronized ExceptionCallbackManager getInstance()
	{
		if (null == instance)
		{
			instance = new ExceptionCallbackManager();
		}
		return instance;
	}

	public final synchronized void addCallback(final ExceptionListener callback)
	{
		// Null is ignored, but the same listener can be added twice and is then called twice.
		if (null != callback)
		{
			callbacks.add(callback);
		}
	}

	public final synchronized void removeCallback(ExceptionListener callback)
	{
		callbacks.remove(callback);
	}
}
