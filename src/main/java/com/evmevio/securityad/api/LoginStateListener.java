package com.evmevio.securityad.api;

/**
 * Notified with each new LoginState.
 */
public interface LoginStateListener {

    /**登录状态变化回调
     * @param loginState  登录状态
     */
    public void onLoginStateChanged(LoginState loginState);
}
