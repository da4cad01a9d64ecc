/*
 * Collects app-wide facts. At construction it compares the version code saved in AppPreferences
 * with the installed package's version code, which sets the first-run and version-changed flags.
 * It reads the version name and app label from PackageManager. The public flags are plain fields
 * that callers read directly. Only connected is refreshed here, by updateNetworkState, which must
 * be called again whenever a current WiFi state is needed.
 */
package com.evmevio.securityad.app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.ConnectivityHelper;

/**
 * 提供应用信息查询
 *
 */
public final class AppInfo {
    public Context                  context         = null;    // 应用上下文

    public boolean                  connected       = false;   // 是否已连接WiFi
    public boolean                  versionChanged  = false;   // 版本是否有变化
    public boolean                  firstRun        = false;   // 是否第一次运行
    public boolean                  enabled         = false;
    public boolean                  loginStarted    = false;   // 是否已开始载入

    private int                     storedVersionCode = 0;

    /**
     * 构造函数
     *
     * @param context
     *            应用上下文
     */
    public AppInfo(Context context) {
        this.context = context;

        // check the version code
        storedVersionCode = AppPreferences.getInstance().getCurrentVersionCode();
        // A stored code of 0 means nothing has been saved yet. For example, stored 0 and installed
        // 41 sets firstRun and versionChanged to true and saves 41; a later launch that reads 41
        // leaves both false.
        if (storedVersionCode == 0) {
            firstRun = true;
        }

        // If the package lookup fails this is 0, so when nothing is stored the run is marked first
        // but not changed.
        int versionCode = getVersionCode();
        if (storedVersionCode != versionCode) {
            AppPreferences.getInstance().setCurrentVersionCode(versionCode);
            versionChanged = true;
        }
    }

    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public final String getVersionName() {
        // This fallback is returned only if the package lookup throws.
        String versionName = "4.1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public final String getAppLabel() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        final String applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationLabel;
    }

    public final String getAppName() {
        return getAppLabel();
    }

    /**
     * The cloud SDK takes the app label as its key.
     */
    public final String getAppKey() {
        return getAppLabel();
    }

    public final void updateNetworkState() {
        boolean isConnected = false;
        // Connected is true only when a network is up and the WiFi network's state is CONNECTED; a
        // mobile-only connection or a missing WiFi entry leaves it false.
        if (NetworkUtils.isNetworkConnected()) {
            ConnectivityManager connectivityManager = ConnectivityHelper.getInstance().getConnectivityManager();
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                isConnected = (NetworkInfo.State.CONNECTED == state);
            }else {
                isConnected = false;
            }
        }
        connected = isConnected;
    }


}
