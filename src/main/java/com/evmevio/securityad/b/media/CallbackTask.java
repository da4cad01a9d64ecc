/*
 * Task that runs an ActionCallback when executed; a null callback is skipped, and run returns
 * false either way.
 */
package com.evmevio.securityad.b.media;

import com.evmevio.securityad.core.message.BaseTask;

public final class CallbackTask extends BaseTask {
	private ActionCallback callback = null;

	public CallbackTask(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean run() {
		if (callback != null) {
			callback.notifyListener();
		}
		return false;
	}
}
