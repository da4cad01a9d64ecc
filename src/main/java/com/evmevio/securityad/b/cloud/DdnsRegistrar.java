/*
 * Sends one XML request to a DDNS server to add or remove a device under this phone's account, and
 * reports whether the server answered with ret 0. The account id joins the hardware code and the
 * app label with "@#$", and the password is the MD5 of that id with a fixed suffix. The server
 * host comes from the ddns.server system property, which is read on every call, with a default.
 */
package com.evmevio.securityad.b.cloud;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.util.StringUtils;
import com.evmevio.securityad.common.error.ErrorReporter;

final class DdnsRegistrar
{
    private String logTag = "DDNSServerBusiness";

    /**
     * Request type 1 reports code 5405, and types 2 and 3 fall through to report 5406. Any other
     * type reports nothing.
     */
    private static void reportError(int requestType)
    {
        switch (requestType)
        {
        default:
            return;
        case 1:
            ErrorReporter.getInstance().report(5405);
            return;
        case 2:
        case 3:
        }
        ErrorReporter.getInstance().report(5406);
    }

    final boolean modifyDevice(DeviceConfig device, int requestType)
    {
        String url = String.format("http://%s/mobileService/modifyUserDevice.do", new Object[] { System.getProperty("ddns.server", "www.ddns-service.example") });
        String appName = CustomApplication.getInstance().getAppInfo().getAppLabel();
        String userId = AppPreferences.getInstance().getHardwareCode() + "@#$" + appName;
        String password = StringUtils.md5(String.format("%sSALT_PLACEHOLDER", new Object[] { userId }));
        // For type 3 the device is never read and the serial is sent empty, so only the other
        // types need a non-null device.
        String serial = 3 == requestType ? "" : device.getSerialNumber();
        String version = CustomApplication.getInstance().getAppInfo().getVersionName();
        String body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request type=\"%s\" userid=\"%s\" password=\"%s\" serial=\"%s\" chantype=\"1\" channo=\"1\" version=\"%s\"></request>", new Object[] { Integer.valueOf(requestType), userId, password, serial, version });
        String[][] headers = new String[1][2];
        headers[0][0] = "Content-type";
        headers[0][1] = "text/xml; charset=utf-8";
        String response = HttpClientUtil.sendHttpRequest(url, "POST", headers, body).responseBody;
        String tag = this.logTag;
        new StringBuilder("向DDNS服务器  ").append(1 == requestType ? "新增设备" : " 删除设备").append(" 返回信息： ").append(response).append("  (“0”表示成功)").toString();
        // A null body from sendHttpRequest is treated as a failure before any parsing is
        // attempted.
        if (response == null)
        {
            reportError(requestType);
            return false;
        }
        // the server answers with <ret>0</ret> on success
        try
        {
            // If the ret element is missing or not numeric, the exception is caught here; that
            // case, like any nonzero ret, ends in reportError and false.
            int ret = Integer.valueOf(StringUtils.substringBetween(response, "<ret>", "</ret>")).intValue();
            if (ret == 0)
                return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        reportError(requestType);
        return false;
    }
}
