/*
 * Registers or unregisters this phone's push token with a push server whose address is first
 * looked up on the DDNS server. fetchServerAddress caches the server's ip and port in instance
 * fields, so after a lookup that gives two non-empty values, later calls on the same instance skip
 * the lookup. postRegistration then sends a form-encoded POST and treats the exact reply "1" as
 * success. register and unregister run the lookup first and stop if it fails.
 */
package com.evmevio.securityad.b.cloud;

import android.text.TextUtils;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.util.StringUtils;
import com.evmevio.securityad.common.error.ErrorReporter;

final class PushRegistrar
{
    private static String logTag = "PushServerBusiness";
    /**
     * These stay null until a lookup returns a non-null response. They are shared by every later
     * register and unregister call on this instance.
     */
    private String serverIp = null;
    private String serverPort = null;

    private boolean fetchServerAddress()
    {
        // The cache is used only when both values are non-empty; if either is null or empty, the
        // lookup is sent again.
        if ((!TextUtils.isEmpty(this.serverIp)) && (!TextUtils.isEmpty(this.serverPort)))
            return true;
        String url = String.format("http://%s/mobileService/queryServerInfo.do", new Object[] { System.getProperty("ddns.server", "www.ddns-service.example") });
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request servertype=\"6\" version=\"1.0\"></request>";
        String[][] headers = new String[1][2];
        headers[0][0] = "Content-type";
        headers[0][1] = "text/xml; charset=utf-8";
        String response = HttpClientUtil.sendHttpRequest(url, "POST", headers, body).responseBody;
        String tag = logTag;
        String message = "获取推送服务器地址      返回值：" + response + " (“0”表示成功)";
        if (response == null)
        {
            // Only a null response counts as a failed lookup, reported with code 5401.
            ErrorReporter.getInstance().report(5401);
            return false;
        }
        // Any non-null response is accepted here. If either tag yields an empty value, the next
        // call runs the lookup again.
        this.serverIp = StringUtils.substringBetween(response, "<ip>", "</ip>");
        this.serverPort = StringUtils.substringBetween(response, "<port>", "</port>");
        return true;
    }

    private boolean postRegistration(boolean register, String token)
    {
        // A null or empty token is reported with code 5400 before any network request is made.
        if (TextUtils.isEmpty(token))
        {
            ErrorReporter.getInstance().report(5400);
            return false;
        }
        String userName = AppPreferences.getInstance().getHardwareCode();
        String version = CustomApplication.getInstance().getAppInfo().getVersionName();
        StringBuffer buffer = new StringBuffer();
        if (register)
            buffer.append("action=register");
        else
            buffer.append("action=logout");
        // For example, a registration body reads "action=register&username=<hardware
        // code>&type=4&sim=&token=<token>&ver=<version>&app=<label>".
        buffer.append("&").append("username=").append(userName).append("&").append("type=4").append("&").append("sim=").append("&");
        // Registration sends the token under the key "token", while logout sends the same value
        // under "deviceid".
        if (register)
            buffer.append("token=");
        else
            buffer.append("deviceid=");
        buffer.append(token).append("&").append("ver=").append(version).append("&").append("app=").append(CustomApplication.getInstance().getAppInfo().getAppLabel());
        // Uses the cached ip and port, so fetchServerAddress must have succeeded first; register
        // and unregister enforce this order.
        String url = String.format("http://%s:%s/client_api.do", new Object[] { this.serverIp, this.serverPort });
        String[][] headers = new String[1][2];
        headers[0][0] = "Content-type";
        headers[0][1] = "application/x-www-form-urlencoded";
        String response = HttpClientUtil.sendHttpRequest(url, "POST", headers, buffer.toString()).responseBody;
        String tag = logTag;
        String action = register ? "向推送服务器注册手机    " : " 向推送服务器注销手机 ";
        new StringBuilder(String.valueOf(action)).append("返回值：").append(response).append("  (“1”表示成功)").toString();
        // A null reply and any reply other than "1" are reported the same way: 5402 when
        // registering and 5403 when logging out.
        if (response == null)
        {
            if (register)
                ErrorReporter.getInstance().report(5402);
            else
                ErrorReporter.getInstance().report(5403);
            return false;
        }
        // the push server answers "1" on success
        if ("1".equals(response))
            return true;
        if (register)
            ErrorReporter.getInstance().report(5402);
        else
            ErrorReporter.getInstance().report(5403);
        return false;
    }

    public final boolean register(String token)
    {
        if (!fetchServerAddress())
            return false;
        return postRegistration(true, token);
    }

    public final boolean unregister(String token)
    {
        if (fetchServerAddress())
            return postRegistration(false, token);
        return false;
    }
}
