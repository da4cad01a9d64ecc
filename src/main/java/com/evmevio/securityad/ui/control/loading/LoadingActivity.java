/*
 * Startup screen that decides how the app opens. onCreate copies an alarm notification's extras,
 * if present, into a MediaRecord, and queues it with CloudMessageManager when its device serial
 * matches a saved channel. If a login has already started, a notification launch goes straight to
 * RootActivity and any other launch just finishes. Otherwise a saved password shows
 * passwordEntryDialog, and without one beginLoading runs LoadingTask, which later calls
 * openRootActivity or opens NewFeatureActivity. fromCloudMessage is set here and read by
 * LoadingTask.
 */
package com.evmevio.securityad.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.ui.component.PermissionActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;

public class LoadingActivity extends PermissionActivity
{
	@Override
	public final void beginLoading()
	{
		final LoadingTask loadingTask = new LoadingTask(this);
		loadingTask.execute(null, null, null);
		// Marked right after the task is queued, so any later launch of this screen takes the
		// early branch in onCreate instead of loading again.
		CustomApplication.getInstance().getAppInfo().loginStarted = true;
	}
	
	final void openRootActivity(boolean isCloudMessage)
	{
		Intent intent = new Intent();
    	intent.setClass(LoadingActivity.this, RootActivity.class);
    	if(isCloudMessage)
    	{
    		intent.putExtra("IS_FROM_CLOUDMESSAGE", true);
    	}
		startActivity(intent);
		// Finishing removes the loading screen, so the back key in RootActivity does not return to
		// it.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		Intent intent = getIntent();
		fromCloudMessage = intent == null ? false : intent.getBooleanExtra("IS_FROM_CLOUDMESSAGE", false);
		if(fromCloudMessage)
		{
			Bundle extras = getIntent().getExtras();
			String devicePath = extras.getString("notification_device_serial");
			String name = extras.getString("notification_device_name");
			int type = extras.getInt("notification_channel_number");
			String path = extras.getString("notification_channel_name");
			String fileName = extras.getString("notification_message_type");
			int index = extras.getInt("notification_message_type_index");
			long endTime = extras.getLong("notification_message_app_time");
			long startTime = extras.getLong("notification_message_device_time");
			String key = extras.getString("notification_version");
			
			MediaRecord record = new MediaRecord();
			// The device serial is stored as the record's path, and the loop below compares that
			// path with each channel's serial number.
			record.setPath(devicePath);
			record.setThumbnailPath(name);
			record.setType(type);
			record.setFolder(path);
			record.setFileName(fileName);
			record.setStatus(index);
			record.setEndTime(endTime);
			record.setStartTime(startTime);
			record.setName(key);
			
			ArrayList<DeviceConfig> channels = (ArrayList<DeviceConfig>) ChannelManagerImpl.getInstance().getChannels();
			for(DeviceConfig item : channels)
			{
				if(record.getPath().equals(item.getSerialNumber()))
				{
					CloudMessageManager.getInstance().add(record);
					// The break keeps the record from being queued twice when several channels
					// share a serial.
					break;
				}
			}
		}
		
    	if(CustomApplication.getInstance().getAppInfo().loginStarted)
    	{
	    	if(fromCloudMessage)
	    	{
	    		openRootActivity(fromCloudMessage);
	    	}
	    	else
	    	{
	    		try
		    	{
		    		// The exception is thrown and caught at once, so the only effects are a logged
		    		// stack trace and finishing this screen without opening another.
		    		throw new Exception("ERROR: LOADING FROM OTHER APPLICATION OR HOME SHELL!");
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    		finish();
		    	}
	    	}
    	}
    	else
    	{
			CustomApplication.getInstance().getAppInfo();
			boolean rememberPassword = !TextUtils.isEmpty(AppPreferences.getInstance().getPassword());
			if(rememberPassword)
			{
				passwordEntryDialog.show();
			}
			else
			{
				beginLoading();
			}
    	}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
        // The back key is consumed, so it cannot close the loading screen mid-startup.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            return true;
	    }
        return super.onKeyDown(keyCode, keyEvent);
	}

	boolean fromCloudMessage		= false;
}
