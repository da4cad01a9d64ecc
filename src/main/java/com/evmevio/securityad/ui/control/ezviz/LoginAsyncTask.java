/*
 * Logs in on the AsyncTask background thread. It builds LoginInfo from the context, user name,
 * password, app id and secret, and passes it to the account manager along with the save flag. On
 * failure the error code is stored in resultCode before the background work ends. onPostExecute
 * then hands the Boolean outcome to onLoginResult on the UI thread, where subclasses can read that
 * code.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

public class LoginAsyncTask extends AsyncTask {

    private Context context;
    private String userName;
    private String password;
    private String appId;
    private String appSecret;
    private boolean saveLogin;
    protected int resultCode = 0;

    public LoginAsyncTask(Context context, String s, String s1, String s2, String s3, boolean flag) {
        this.context = context;
        userName = s;
        password = s1;
        appId = s2;
        appSecret = s3;
        saveLogin = flag;
    }

    /**
     * Empty hook for subclasses, called with the login outcome after the background work finishes.
     */
    protected void onLoginResult(Boolean result) {

    }

    protected Object doInBackground(Object obj[]) {

        LoginInfo loginInfo= new LoginInfo(this.context, userName, password, appId, appSecret);
        boolean result = AccountManager.getInstance()
                .loginWithInfo(saveLogin,loginInfo);
        if (!result) {
            resultCode = ErrorReporter.getInstance().getErrorCode();
        }
        return result;
    }

    protected void onPostExecute(Object obj) {
        onLoginResult((Boolean) obj);
    }


}
