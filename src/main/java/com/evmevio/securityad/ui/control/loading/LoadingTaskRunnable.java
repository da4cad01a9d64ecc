/*
 * Refreshes device info for every saved channel on its own thread, which LoadingTask starts. Each
 * refresh sits between acquireLogin and releaseLogin, and a channel whose login is not acquired is
 * skipped.
 */
package com.evmevio.securityad.ui.control.loading;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.impl.ChannelManagerImpl;

import java.util.ArrayList;

final class LoadingTaskRunnable implements Runnable
{
	final LoadingTask task;
	
	LoadingTaskRunnable(LoadingTask loadingTask)
	{
		task = loadingTask;
	}

	public final void run()
	{
		ArrayList<DeviceConfig> channels = (ArrayList<DeviceConfig>) ChannelManagerImpl.getInstance().getChannels();
		for(DeviceConfig item : channels)
		{
			if(ChannelManager.getInstance().acquireLogin(item))
			{
				ChannelManager.getInstance().refreshDeviceInfo(item);
				ChannelManager.getInstance().releaseLogin(item);
			}
		}
	}
}
