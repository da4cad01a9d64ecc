/*
 * Wraps the SDK ServerInfo that AccountManager caches after its first fetch.
 */
package com.evmevio.securityad.b.account;

import com.hikvision.shipin7sdk.bean.resp.ServerInfo;

public final class ServerInfoHolder {
	public ServerInfo serverInfo = null;

	public ServerInfoHolder(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
