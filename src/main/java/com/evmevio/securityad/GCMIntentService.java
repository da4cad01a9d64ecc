/*
 * Receives Google Cloud Messaging callbacks and passes them on to the rest of the app. A pushed
 * message has its type and ext extras copied into a new broadcast. An error is turned into a
 * broadcast built by CloudAlarmParser. A new registration ID is handed to CloudMessageBusiness.
 * Every broadcast sent here is limited to this app's own package.
 */
package com.evmevio.securityad;

import android.content.Context;
import android.content.Intent;

import com.evmevio.securityad.b.cloud.CloudAlarmParser;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.evmevio.securityad.util.constants.PushExtras;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Instantiates a new GCM intent service.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        super.onDeletedMessages(context, total);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Intent errorIntent = CloudAlarmParser.getInstance().buildErrorIntent(errorId);
        // Addressed to this package, since an implicit broadcast no longer reaches a receiver
        // declared in the manifest.
        errorIntent.setPackage(context.getPackageName());
        context.sendBroadcast(errorIntent);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // getStringExtra gives null when the extra is absent, and that null is copied into the new
        // intent as it is.
        String type = intent.getStringExtra(PushExtras.typeKey);
        String ext = intent.getStringExtra(PushExtras.extKey);
        Intent newIntent = new Intent();
        newIntent.setAction("com.evmevio.securityad.app.receiver.CloudMessageReceiver"); //action与接收器相同
        newIntent.putExtra(PushExtras.typeKey, type);
        newIntent.putExtra(PushExtras.extKey, ext);
        // setPackage keeps the re-broadcast from reaching receivers in other apps.
        newIntent.setPackage(context.getPackageName());
        context.sendBroadcast(newIntent);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        CloudMessageBusiness.getInstance().registerPush(registrationId);
    }

    /**
     * Unregistration does nothing here, so a registration ID already passed to
     * CloudMessageBusiness is not withdrawn.
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }
}
