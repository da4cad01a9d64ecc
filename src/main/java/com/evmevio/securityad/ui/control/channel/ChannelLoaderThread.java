/*
 * Refreshes one device's info on its own thread and reports back to the LoadChannelsTask that
 * started it. After the wait below it takes the device login through ChannelManager, refreshes,
 * releases, and then counts itself done in the task's shared pending count.
 */
package com.evmevio.securityad.ui.control.channel;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;

final class ChannelLoaderThread extends Thread {
	private DeviceConfig entity;
	final LoadChannelsTask parentTask;

	public ChannelLoaderThread(LoadChannelsTask parent, DeviceConfig entity) {
		super();
		this.parentTask = parent;
		this.entity = entity;
	}

	@Override
	public final void run() {
		// While loginId is non-negative it waits up to about 10 seconds (99 sleeps of 100 ms)
		// for it to go negative, then proceeds anyway.
		if (this.entity.loginId >= 0) {
			int waited = 0;
			while (++waited < 100) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (this.entity.loginId < 0) {
					break;
				}
			}
		}

		// Refresh and release run only when the login was acquired, but the count is decremented
		// in both cases, so one failed device cannot stall the task's wait.
		boolean login = ChannelManager.getInstance().acquireLogin(this.entity);

		if (login) {
			ChannelManager.getInstance().refreshDeviceInfo(this.entity);
			ChannelManager.getInstance().releaseLogin(this.entity);
		}

		// Several loader threads decrement the same counter, so the lock keeps each decrement
		// whole.
		synchronized (this.parentTask.lock) {
			parentTask.pendingCount--;
			if (parentTask.pendingCount <= 0) {
				this.parentTask.finished = true;
			}
		}
	}
}
