/*
 * Sends one HTTP request with a body and returns the status code and response text in an
 * HttpResult. Connect and read timeouts are 10 s, and each row of headers is a name and value
 * pair. Every exception is printed, leaving the result's defaults in place.
 */
package com.evmevio.securityad.b.cloud;

import com.evmevio.securityad.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClientUtil {
 public static HttpResult sendHttpRequest(String urlStr, String method, String[][] headers, String content){
        URL url = null;
        HttpURLConnection conn = null;
        String message;
        
        HttpResult result = new HttpResult();
        
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestMethod(method);

            for (int i = 0; i < headers.length; i++) {
                conn.setRequestProperty(headers[i][0], headers[i][1]);
            }

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // getBytes uses the platform default charset.
            dos.write(content.getBytes(), 0, content.getBytes().length);

            // 关闭输出流
            dos.flush();
            dos.close();
            
            // 获取服务器的响应状态码
            result.statusCode = conn.getResponseCode();
            // For an error status such as 404, getInputStream throws, so statusCode is 404 while
            // responseBody stays null.
            result.responseBody = StringUtils.readAll(new BufferedInputStream(conn.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (conn != null) {
                try {
                    message = "CloudMessageUtil conn: " + conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Once a connection was opened it is disconnected on both the normal and the
                // failing path.
                conn.disconnect();
            }
        }
        
        return result;
    }

}
