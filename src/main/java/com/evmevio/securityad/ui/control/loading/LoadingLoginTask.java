/*
 * A LoginAsyncTask that also keeps the LoadingActivity that started it; LoadingTask builds it with
 * the saved account, an empty server address and port, and the last language choice.
 */
package com.evmevio.securityad.ui.control.loading;

import android.content.Context;

import com.evmevio.securityad.ui.control.ezviz.LoginAsyncTask;

final class LoadingLoginTask extends LoginAsyncTask
{
	public LoadingLoginTask(LoadingActivity loadingActivity, Context context, String username, String password, String serverIP, String serverPort, 
			boolean isChineseLanguage)
	{
		super(context, username, password, serverIP, serverPort, isChineseLanguage);
		this.loadingActivity = loadingActivity;
		context4 = context;
	}

	private Context					context4;
	final LoadingActivity loadingActivity;
}
