package com.evmevio.securityad.ui.control.main;

/**
 * The menu a fragment is shown by; handed to each fragment through setCallback.
 */
public interface MenuCallback
{
}
