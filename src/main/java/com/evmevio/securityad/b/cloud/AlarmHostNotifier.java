/*
 * Points a device's HTTP event-notification host at a fixed alarm server, or clears it, with one
 * authenticated PUT. setAlarmHost refreshes the device's HTTP port through ChannelManager, builds
 * Basic credentials from the device's user name and password, and picks an XML body that names the
 * server either by IPv4 address or by host name. It then maps the HTTP status to a boolean and
 * reports each failure to ErrorReporter with a numeric code.
 */
package com.evmevio.securityad.b.cloud;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.util.IpValidator;
import com.evmevio.securityad.codec.Base64Encoder;
import com.evmevio.securityad.common.error.ErrorReporter;

final class AlarmHostNotifier
{
    static boolean setAlarmHost(DeviceConfig device, boolean enable)
    {
        // Runs before the URL is built so that device.httpPort, read on the next line, holds the
        // port ChannelManager currently has for this device.
        ChannelManager.getInstance().updateHttpPort(device);
        String url = String.format("http://%1$s:%2$d/PSIA/Custom/Event/notification/httpHost/1", new Object[] { device.host, Integer.valueOf(device.httpPort) });
        // The header value is "Basic " followed by the Base64 of the "user:password" bytes, taken
        // in the platform default charset by getBytes().
        String authorization = String.format("Basic %s", new Object[] { new Base64Encoder().encode(String.format("%s:%s", new Object[] { device.getUserName(), device.getPassword() }).getBytes()) });
        String[][] headers = new String[2][2];
        headers[0][0] = "Content-type";
        headers[0][1] = "text/xml; charset=utf-8";
        headers[1][0] = "Authorization";
        headers[1][1] = authorization;
        String alarmHost = "alarm.ddns-service.example";
        int alarmPort = 7200;
        // clearing sends an empty host and port 0
        if (!enable)
        {
            alarmHost = "";
            alarmPort = 0;
        }
        String body;
        // An IPv4 literal goes out as addressingFormatType ipaddress with an ipAddress element;
        // anything else goes out as hostname with a hostName element. Both bodies use notification
        // id 1 and a fixed intervalBetweenEvents of 30.
        if (IpValidator.isIpv4Address(alarmHost))
            body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\"><id>1</id><url>/</url><protocolType>HTTP</protocolType><parameterFormatType>XML</parameterFormatType><addressingFormatType>ipaddress</addressingFormatType><ipAddress>%1$s</ipAddress><portNo>%2$d</portNo><userName></userName><httpAuthenticationMethod>none</httpAuthenticationMethod><Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\"><intervalBetweenEvents>%3$d</intervalBetweenEvents></Extensions></HttpHostNotification>", new Object[] { alarmHost, Integer.valueOf(alarmPort), Integer.valueOf(30) });
        else
            body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\"><id>1</id><url>/</url><protocolType>HTTP</protocolType><parameterFormatType>XML</parameterFormatType><addressingFormatType>hostname</addressingFormatType><hostName>%1$s</hostName><portNo>%2$d</portNo><userName></userName><httpAuthenticationMethod>none</httpAuthenticationMethod><Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\"><intervalBetweenEvents>%3$d</intervalBetweenEvents></Extensions></HttpHostNotification>", new Object[] { alarmHost, Integer.valueOf(alarmPort), Integer.valueOf(30) });
        int status = HttpClientUtil.sendHttpRequest(url, "PUT", headers, body).statusCode;
        new StringBuilder("向设备 ").append(enable ? "设置报警服务器地址" : "清除报警服务器地址").append("  返回值：").append(status).append(" (“200-300”表示成功)").toString();
        // Any status from 200 to 299 counts as success; for example, 204 returns true.
        if ((status >= 200) && (status < 300))
            return true;
        // A status of -1 is reported with code 7, and every other status outside 200–299 is
        // reported with code 23; both paths return false.
        if (status == -1)
        {
            ErrorReporter.getInstance().report(7);
            return false;
        }
        ErrorReporter.getInstance().report(23);
        return false;
    }
}
