/*
 * Lazily created singleton whose only action, the static disableAutoLogin, asks AccountManager to
 * log out with false as its argument.
 */
package com.evmevio.securityad.app;

import com.evmevio.securityad.b.account.AccountManager;

public final class SessionManager {

    private static SessionManager instance = null;

    public final static synchronized SessionManager getInstance() {
        if (SessionManager.instance == null) {// 保证单例
            SessionManager.instance = new SessionManager();
        }
        return SessionManager.instance;
    }

    public static void disableAutoLogin() {
        AccountManager.getInstance().logout(false);
    }

}
