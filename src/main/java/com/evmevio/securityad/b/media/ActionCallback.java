/*
 * Single-method callback that CallbackTask invokes when it runs.
 */
package com.evmevio.securityad.b.media;

public interface ActionCallback {
	void notifyListener();
}
