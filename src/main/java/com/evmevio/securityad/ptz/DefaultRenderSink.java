/*
 * Implements RenderSink by sending pan-tilt-zoom commands through two vendor SDKs. callPreset and
 * controlWithSpeed call HCNetSDK with a handle and a channel. ptzMove and ptzGotoPreset go through
 * ptzInternal, which packs a StreamConfig2 and an Interval into CAS structures. Each failing call
 * overwrites lastError, and getLastError3 reads it back. A successful call leaves the previous
 * code in place.
 */
package com.evmevio.securityad.ptz;

import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.StreamConfig2;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

public final class DefaultRenderSink implements RenderSink {
	//记录最后一次发生的错误
	private int lastError = 0;

	//转换并保存CAS错误
	private void setLastError(int i) {
		// Shifts CAS codes by 380000, so CAS error 12 is stored as 380012, while HCNetSDK codes
		// are stored unchanged.
		this.lastError = (380000 + i);
	}	

	/**
	 * Gathers the session id, the server address, the device fields and the PTZ parameters into
	 * three CAS structs, then usePreset picks ptzPresetCtrl or ptzCtrl. Fields are copied exactly
	 * as mapped below; for example, streamConfig.deviceId becomes the server IP and
	 * channelInfo.start becomes the channel.
	 */
	private boolean ptzInternal(boolean usePreset, StreamConfig2 streamConfig, Interval channelInfo, String action, String command, int speed, int presetIndex) {
		boolean ok = true;

		String curPhoneId = Shipin7NetSDK.getSessionId();

		ST_SERVER_INFO accessInfo = new ST_SERVER_INFO();
		accessInfo.szServerIP = streamConfig.deviceId;
		accessInfo.nServerPort = streamConfig.port;

		ST_DEV_INFO ptzInfo = new ST_DEV_INFO();
		ptzInfo.szDevSerial = streamConfig.serverAddress;
		ptzInfo.szOperationCode = streamConfig.adminPassword;
		ptzInfo.szKey = streamConfig.host;
		ptzInfo.enEncryptType = streamConfig.channel;

		ST_PTZ_INFO speedPtzInfo = new ST_PTZ_INFO();
		speedPtzInfo.iChannel = channelInfo.start;
		speedPtzInfo.iSpeed = speed;
		speedPtzInfo.iPresetIndex = presetIndex;
		speedPtzInfo.szAction = action;
		speedPtzInfo.szCommand = command;
		if(usePreset)
		{
			if (!CASClient.getInstance().ptzPresetCtrl(curPhoneId, accessInfo, ptzInfo, speedPtzInfo, true)) {
				setLastError(CASClient.getInstance().getLastError());
				ok = false;
			}
		}
		else
		{
			if (!CASClient.getInstance().ptzCtrl(curPhoneId, accessInfo, ptzInfo, speedPtzInfo, true)) {
				setLastError(CASClient.getInstance().getLastError());
				ok = false;
			}
		}
		
		return ok;
	}

    @Override
    public final int getLastError3() {
        return this.lastError;
    }
    

	@Override
	public final boolean callPreset(int playHandle, int dwChannel, int index) {
		boolean ok = true;

		if (!HCNetSDK.getInstance().NET_DVR_PTZPreset(playHandle, dwChannel, index)) {
			lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
			ok = false;
		}

		return ok;
	}
	
	/**
	 * 带速度的云台控制
	 */
	@Override
    public final boolean controlWithSpeed(int userId, boolean stop, int dwPTZCommand, int dwSpeed) {
        boolean ok = true;

        // The SDK takes the stop flag as an int, so true becomes 1 and false becomes 0.
        int dwStop = stop ? 1 : 0;

        if (!HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, dwPTZCommand, dwStop, dwSpeed)) {
            lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
            ok = false;
        }

        return ok;
    }
    
	/**
	 * 云台控制
	 */
    @Override
    public final boolean ptzMove(StreamConfig2 streamConfig, Interval channelInfo, String action, String command,
    		int speed) {
        // Moves use no preset, so -1 is passed as the preset index.
        return ptzInternal(false, streamConfig, channelInfo, action, command, speed, -1);
    }

    @Override
    public final boolean ptzGotoPreset(StreamConfig2 streamConfig, Interval channelInfo, String action, String command,
            int presetIndex) {
        // Preset calls always send speed 4, whatever the caller wants.
        return ptzInternal(true, streamConfig, channelInfo, action, command, 4, presetIndex);
    }

}
