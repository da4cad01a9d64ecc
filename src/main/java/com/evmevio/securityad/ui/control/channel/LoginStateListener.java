/*
 * On a login state change, it starts an EZVIZ device sync if the account is now logged in to
 * EZVIZ. It then sends message 0 to the activity's handler so the group reload runs on that
 * handler's thread rather than inside this callback.
 */
package com.evmevio.securityad.ui.control.channel;

import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.DeviceSyncManager;
import com.evmevio.securityad.api.LoginState;

// Reloads the channel groups whenever the login state changes.
final class LoginStateListener
    implements com.evmevio.securityad.api.LoginStateListener
{

    LoginStateListener(BaseChannelActivity basechannelactivity)
    {
        super();
        activity = basechannelactivity;
    }

    @Override
    public final void onLoginStateChanged(LoginState loginstate)
    {
        // Reads the current state from AccountManager instead of the loginstate argument.
        if(LoginState.EZVIZ_LOGIN == AccountManager.getInstance().getLoginState())
            DeviceSyncManager.getInstance().syncDevices(false, AccountManager.getInstance().getAccountInfo().userInfo.getIndexCode());
        ((BaseChannelActivity) activity).handler.sendEmptyMessage(0);
    }

    final BaseChannelActivity activity;
}
