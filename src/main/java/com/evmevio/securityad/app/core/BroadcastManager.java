/*
 * Registers one receiver for the screen-on and screen-off broadcasts against the given context as
 * soon as the manager is built. The receiver is given this manager, so it can reach the shared
 * handler list.
 */
package com.evmevio.securityad.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evmevio.securityad.ui.control.liveview.ResultHandler;

import java.util.ArrayList;

/**
 * Registers the screen on/off receiver at run time and keeps the handlers each of its
 * broadcasts is handed to.
 */
public final class BroadcastManager {
    public Context context = null;

    /**
     * One list under two names: the live view adds and removes through listeners, the receiver
     * walks resultHandlers. Both lock the list itself.
     */
    public final ArrayList<ResultHandler> listeners = new ArrayList<ResultHandler>();
    public final ArrayList<ResultHandler> resultHandlers = listeners;

    public final BroadcastReceiver receiver;

    public BroadcastManager(Context context) {
        this.context = context;
        this.receiver = new ScreenOnReceiver(this);

        // Only these two actions reach the receiver. The system delivers them only to receivers
        // registered at run time, not to ones declared in the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context.registerReceiver(this.receiver, filter);
    }
}
