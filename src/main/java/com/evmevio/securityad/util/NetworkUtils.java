/*
 * Resolves a host name to an address string and reports whether the device has an active,
 * connected network.
 */
package com.evmevio.securityad.util;

import android.net.NetworkInfo;

import com.evmevio.securityad.app.ConnectivityHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络操作.
 * */
public final class NetworkUtils {

    public static String resolveHostAddress(String hostname) {
        String ip = null;
        if (null != hostname) {
            String temp = hostname.replace("http://", "");
            try {
                // A literal IP is returned without a lookup, while a name may trigger a blocking
                // DNS query; an unknown host leaves the result null.
                InetAddress inetAddr = InetAddress.getByName(temp);
                if (null != inetAddr) {
                    ip = inetAddr.getHostAddress();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return ip;
    }

    /**
     * 检测网络连接是否可用.
     *
     * @param : 无
     * @Return : boolean 网络连接是否可用
     */
    public static boolean isNetworkConnected() {
        // Relies on ConnectivityHelper; the result is true only when an active network exists and
        // reports itself connected.
        NetworkInfo activeNetworkInfo = ConnectivityHelper.getInstance().getConnectivityManager().getActiveNetworkInfo();
        if (null != activeNetworkInfo) {
            if (activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

}
