/*
 * Posts a status bar notification for a MediaRecord that opens LoadingActivity with the record's
 * fields as extras. A single instance, built lazily, keeps the application context and the
 * NotificationManager. Each call draws a fresh random number for the PendingIntent request code
 * and another for the notification id, so earlier notifications and their intents normally stay in
 * place.
 */
package com.evmevio.securityad.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.ui.control.loading.LoadingActivity;

import java.util.Random;

public final class NotificationHelper {

    private Context appContext = null;

    private NotificationManager notificationManager = null;

    private static NotificationHelper instance = null;

    /**
     * Seeded with the current time; gives the request codes and notification ids. Two equal draws
     * would let a new intent or notification replace an earlier one.
     */
    private static final Random random = new Random(
            System.currentTimeMillis());

    /**
     * Requires CustomApplication.getInstance to be non-null, so getInstance must not be called
     * before the application's onCreate.
     */
    private NotificationHelper() {
        this.appContext = CustomApplication.getInstance()
                .getApplicationContext();
        this.notificationManager = (NotificationManager) this.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final static synchronized NotificationHelper getInstance() {
        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper();
        }
        return NotificationHelper.instance;
    }

    public final void showNotification(MediaRecord msg) {
        Notification notification = new Notification();

        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND
                | Notification.DEFAULT_LIGHTS;
        // The notification is removed once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();

        notification.tickerText = msg.getFileName();

        Intent intent = new Intent(this.appContext, LoadingActivity.class);

        intent.putExtra("IS_FROM_CLOUDMESSAGE", true);

        // Extra keys are filled from MediaRecord getters whose names differ from the keys, e.g.
        // getPath fills the device serial; the receiver sees only the key names, so change a key
        // and its getter together.
        intent.putExtra("notification_device_serial", msg.getPath());
        intent.putExtra("notification_device_name", msg.getThumbnailPath());
        intent.putExtra("notification_channel_number", msg.getType());
        intent.putExtra("notification_channel_name", msg.getFolder());
        intent.putExtra("notification_message_type", msg.getFileName());
        intent.putExtra("notification_message_type_index", msg.getStatus());
        intent.putExtra("notification_message_app_time", msg.getEndTime());
        intent.putExtra("notification_message_device_time", msg.getStartTime());
        intent.putExtra("notification_version", msg.getName());

        // A new request code per call stops FLAG_UPDATE_CURRENT from overwriting extras in intents
        // still attached to earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this.appContext, NotificationHelper.random.nextInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String appLabel = CustomApplication.getInstance().getAppInfo()
                .getAppLabel();

        // The title is the app label and the text is the record's file name, which also serves as
        // the ticker text.
        notification.setLatestEventInfo(this.appContext, appLabel,
                msg.getFileName(), pendingIntent);

        this.notificationManager.notify(NotificationHelper.random.nextInt(),
                notification);
    }
}
