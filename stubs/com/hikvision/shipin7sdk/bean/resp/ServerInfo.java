// Stand-in for the cloud SDK's server list (authentication, push, STUN, talk and streaming-gateway servers).
package com.hikvision.shipin7sdk.bean.resp;

public class ServerInfo {
	private final String host;
	private final int pushHttpPort;
	private final int pushHttpsPort;
	private final int stun1Port;
	private final int stun2Port;
	private final int ttsPort;
	private final int vtmPort;

	public ServerInfo(String host, int pushHttpPort, int pushHttpsPort, int stun1Port, int stun2Port,
			int ttsPort, int vtmPort) {
		this.host = host;
		this.pushHttpPort = pushHttpPort;
		this.pushHttpsPort = pushHttpsPort;
		this.stun1Port = stun1Port;
		this.stun2Port = stun2Port;
		this.ttsPort = ttsPort;
		this.vtmPort = vtmPort;
	}

	public String getAuthAddr() {
		return host;
	}

	public String getPushAddr() {
		return host;
	}

	public int getPushHttpPort() {
		return pushHttpPort;
	}

	public int getPushHttpsPort() {
		return pushHttpsPort;
	}

	public String getStun1Addr() {
		return host;
	}

	public int getStun1Port() {
		return stun1Port;
	}

	public String getStun2Addr() {
		return host;
	}

	public int getStun2Port() {
		return stun2Port;
	}

	public String getTtsAddr() {
		return host;
	}

	public int getTtsPort() {
		return ttsPort;
	}

	public String getVtmAddr() {
		return host;
	}

	public int getVtmPort() {
		return vtmPort;
	}
}
