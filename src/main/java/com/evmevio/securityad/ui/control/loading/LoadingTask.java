/*
 * Does the startup work behind the loading screen off the UI thread, then picks the next screen.
 * doInBackground starts a channel refresh thread, may ready cloud messaging and start GCM
 * registration, may log in the saved account and poll for up to 10 seconds, and then pads the run
 * to at least 2 seconds. onPostExecute runs on the UI thread, filters the playable channels, and
 * opens NewFeatureActivity after a version change or RootActivity otherwise, passing
 * fromCloudMessage either way.
 */
package com.evmevio.securityad.ui.control.loading;

import android.content.Intent;
import android.os.AsyncTask;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.app.core.ConnectionChecker;
import com.evmevio.securityad.app.core.GcmRegisterThread;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.evmevio.securityad.channel.filter.ChannelFilter;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.ui.control.config.NewFeatureActivity;
import com.evmevio.securityad.util.constants.AppFlags;

final class LoadingTask extends AsyncTask
{
	final LoadingActivity activity;
	
	LoadingTask(LoadingActivity loadingActivity)
	{
		super();
		activity = loadingActivity;
	}

    protected final Object doInBackground(Object... params)
    {
    	// beginTime anchors both the login timeout and the 2-second minimum, so time spent on the
    	// earlier steps counts against both.
    	final long beginTime = System.currentTimeMillis();
    	// refresh the saved channels in the background
		new Thread(new LoadingTaskRunnable(this)).start();
    	if(AppFlags.cloudSupported)
    	{
	    	if(AppFlags.cloudEnabled)
	    	{
	    		CloudMessageBusiness.getInstance().isReady();
	    	}
	    	
	    	{
	    		ConnectionChecker checker = CustomApplication.getInstance().getConnectionChecker();
	    		// Registration starts whenever cloud is supported, even when cloudEnabled is
	    		// false.
	    		GcmRegisterThread registerRunnable = new GcmRegisterThread(checker);
	    		registerRunnable.start();
	    	}
    	}
    	
    	boolean loginAutomatically = AppPreferences.getInstance().isSp7AccountAutoLogin();
    	if(loginAutomatically)
    	{
    		String username = AppPreferences.getInstance().getSp7AccountUsername();
    		String password = AppPreferences.getInstance().getSp7AccountPassword();
    		String serverIp = "";
    		String serverPort = "";
    		boolean isChineseLanguage = AppPreferences.getInstance().isLastLanguageChinese();
    		final LoadingLoginTask loginTask = new LoadingLoginTask(activity, activity, username, password, serverIp, serverPort, isChineseLanguage);
    		// This task holds the serial executor, so the login runs on the pool or it could
    		// not start before the wait below ends.
    		loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    		
    		// wait up to 10 seconds for the account login
    		long endTime = System.currentTimeMillis();
    		long elapsedTime = endTime - beginTime;
    		// The state is checked before the time, with a 500 ms sleep per pass, so the wait can
    		// overrun 10 s by up to one sleep; at 9.8 s elapsed, one more pass ends near 10.3 s.
    		while(AccountManager.getInstance().getLoginState() != LoginState.EZVIZ_LOGIN)
    		{
    			if(elapsedTime >= 10 * 1000)
    			{
    				break;
    			}
    			
    			try
    			{
    				Thread.sleep(500);
    			}
    			catch(InterruptedException e)
    			{
    				// An interrupted sleep is only logged, and the loop keeps polling.
    				e.printStackTrace();
    			}
    			
    			endTime = System.currentTimeMillis();
        		elapsedTime = endTime - beginTime;
    		}
    	}
    	
		// keep the loading screen visible for at least 2 seconds
		final long endTime = System.currentTimeMillis();
	    final long showLoadingTime = (endTime - beginTime);
	    // If auto login finished at 3.2 s, the difference is negative and there is no sleep;
	    // without auto login and 0.3 s elapsed, it sleeps 1700 ms.
	    final long differenceTime = 2000 - showLoadingTime;
	    if(differenceTime > 0)
	    {
	    	try
	    	{
	    		Thread.sleep(differenceTime);
	    	}
	    	catch(InterruptedException e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
	    
        return null;
    }

	protected final void onPostExecute(Object obj)
	{
		// The channel refresh thread is not waited for, so this can run before that refresh
		// finishes.
		ChannelFilter.getInstance().filterPlayableChannels();
		if(CustomApplication.getInstance().getAppInfo().versionChanged)
		{
			Intent intent = new Intent();
			intent.setClass(activity, NewFeatureActivity.class);
			intent.putExtra("IS_FROM_LOADING_ACTIVITY", true);
			intent.putExtra("IS_FROM_CLOUDMESSAGE", activity.fromCloudMessage);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			activity.openRootActivity(activity.fromCloudMessage);
		}
	}
}
