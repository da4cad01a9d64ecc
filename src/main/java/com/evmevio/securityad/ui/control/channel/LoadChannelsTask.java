/*
 * Refreshes every configured device in the background and then tells a listener on the UI thread.
 * doInBackground starts one ChannelLoaderThread per device, syncs cloud devices when the account
 * is in EZVIZ_LOGIN state, then polls finished every 200 ms until the loaders have counted
 * pendingCount down to zero.
 */
package com.evmevio.securityad.ui.control.channel;

import android.os.AsyncTask;

import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.DeviceSyncManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;

import java.util.ArrayList;

public final class LoadChannelsTask extends AsyncTask {
	boolean finished = false;
	// 待处理的设备数目
	int pendingCount = 0;
	/**
	 * Shared with ChannelLoaderThread, which holds it while it decrements pendingCount.
	 */
	Object lock = new Object();
	private OnLoadFinishListener listener;

	public LoadChannelsTask(OnLoadFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (ChannelManagerImpl.getInstance().getChannels().size() <= 0) {
			this.finished = true;
		} else {
			// Set before any thread starts, or an early loader could reach zero and end the wait
			// too soon; with 3 devices the count goes 3, 2, 1, 0.
			this.pendingCount = ChannelManagerImpl.getInstance().getChannels().size();

			for (DeviceConfig entity : (ArrayList<DeviceConfig>) ChannelManagerImpl.getInstance().getChannels()) {
				new ChannelLoaderThread(this, entity).start();
			}
		}

		if (LoginState.EZVIZ_LOGIN == AccountManager.getInstance().getLoginState()) {
			DeviceSyncManager.getInstance().syncDevices(false,
					AccountManager.getInstance().getAccountInfo().userInfo.getIndexCode());
		}

		while (!this.finished) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		if (this.listener != null) {
			this.listener.onLoadFinished();
		}
	}
}
