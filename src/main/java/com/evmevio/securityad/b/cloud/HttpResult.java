/*
 * Holds one HTTP reply; -1 and null remain when none arrived.
 */
package com.evmevio.securityad.b.cloud;

public final class HttpResult {
	// 响应状态
    int statusCode = -1;
    // 返回的报文
    String responseBody = null;
}
