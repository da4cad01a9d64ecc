/*
 * Gives one shared, lazily created helper that hands out the system ConnectivityManager, fetching
 * it on first use.
 */
package com.evmevio.securityad.app;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityHelper {

    private static ConnectivityHelper instance = null;

    private ConnectivityManager connectivityManager;

    public final static synchronized ConnectivityHelper getInstance() {
        if (ConnectivityHelper.instance == null) {
            ConnectivityHelper.instance = new ConnectivityHelper();
        }
        return ConnectivityHelper.instance;
    }

    /**
     * Synchronized so the manager is looked up once and then cached; it reads the service through
     * CustomApplication.getInstance, which is null until the application's onCreate has run.
     */
    public final synchronized ConnectivityManager getConnectivityManager() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) CustomApplication
                    .getInstance().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
        }
        return this.connectivityManager;
    }

}
