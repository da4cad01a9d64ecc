/*
 * Handles two broadcasts from the push layer. An alarm broadcast is turned into a MediaRecord by
 * CloudAlarmParser, then either queued in CloudMessageManager when the app's package owns the top
 * task or shown as a system notification otherwise. A registration error broadcast shows a
 * centered toast. Any exception while handling either broadcast is caught and only printed.
 */
package com.evmevio.securityad.app.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.app.NotificationHelper;
import com.evmevio.securityad.app.core.AppInfo;
import com.evmevio.securityad.b.cloud.CloudAlarmParser;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.ui.component.ToastHelper;

import java.util.List;

public class CloudMessageReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String action = intent.getAction();
			
			if("com.evmevio.securityad.app.receiver.CloudMessageReceiver".equals(action)){
				
				CloudAlarmParser.getInstance();
				// A null record means the type was unknown, the payload was empty, or the device
				// is missing or has alarm push off, so nothing is shown.
				MediaRecord record = CloudAlarmParser.parseAlarmIntent(context, intent);
				
				if(record == null){
					return ;
				}
				
				// 判断应用是否在前台
				AppInfo appInfo = CustomApplication.getInstance().getAppInfo();
				// Only the top task is read. Its top activity's package is compared with the app's
				// own, ignoring case and surrounding spaces.
				List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) appInfo.context
						.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
				
				boolean inApp;
				if(runningTasks.size() > 0){
					String topPackage = runningTasks.get(0).topActivity.getPackageName().trim();
					inApp = appInfo.context.getPackageName().trim().equalsIgnoreCase(topPackage);
				}else{
					inApp = false;
				}
				
				if(inApp)
					CloudMessageManager.getInstance().add(record);
				else 
					NotificationHelper.getInstance().showNotification(record);
			
			}else if("com.evmevio.securityad.cloudmessage.ERROR_INFO".equals(action)){
				String error = intent.getStringExtra("get_registerid_error");
				
				// The check ignores case, so account_missing also gets the localized message; any
				// other text is shown as received.
				if("ACCOUNT_MISSING".equals(error.toUpperCase())){
					ToastHelper.makeCenteredToast(context, R.string.kNeedGMailAccount, 
				   				Toast.LENGTH_SHORT).show();
				}else{
				
					ToastHelper.makeCenteredToastText(context, error, 
				   				Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
