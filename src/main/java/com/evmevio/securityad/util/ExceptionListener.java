/*
 * Receives the SDK exception type, user ID and handle that ExceptionForwarder passes on.
 */
package com.evmevio.securityad.util;

public interface ExceptionListener
{
	void onException(final int exceptionType, final int lUserID, final int lHandle);
}
