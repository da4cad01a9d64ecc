// Stand-in for the cloud SDK's camera entry (one channel of a cloud device). The stand-in service keeps
// no alarms, thumbnails, defence plans or locations, so those fields hold their "none" values.
package com.hikvision.shipin7sdk.bean.resp;

public class CameraItem {
	private final String deviceSerialNo;
	private final int channelNo;
	private final String cameraName;
	private final String fullModel;
	private final int status;
	private final int videoLevel;

	public CameraItem(String deviceSerialNo, int channelNo, String cameraName, String fullModel,
			boolean online, int videoLevel) {
		this.deviceSerialNo = deviceSerialNo;
		this.channelNo = channelNo;
		this.cameraName = cameraName;
		this.fullModel = fullModel;
		this.status = online ? 1 : 0;
		this.videoLevel = videoLevel;
	}

	public String getDeviceSerialNo() {
		return deviceSerialNo;
	}

	public int getChannelNo() {
		return channelNo;
	}

	/** The camera's id on the service: serial and channel number. */
	public String getCameraID() {
		return deviceSerialNo + "_" + channelNo;
	}

	public String getCameraName() {
		return cameraName;
	}

	public String getFullModel() {
		return fullModel;
	}

	/** 1 online, 0 offline. */
	public int getStatus() {
		return status;
	}

	public int getVideoLevel() {
		return videoLevel;
	}

	/** Camera type: 1 for a channel of a cloud device. */
	public int getType() {
		return 1;
	}

	public int getAlarmCount() {
		return 0;
	}

	public String getBigThumbnailUrl() {
		return "";
	}

	public String getMidThumbnailUrl() {
		return "";
	}

	public String getSmallThumbnailUrl() {
		return "";
	}

	public String getCapability() {
		return "";
	}

	public String getSupportExt() {
		return "";
	}

	public int getDefence() {
		return 0;
	}

	public String getDefencePeriod() {
		return "";
	}

	public int getDefencePlanEnable() {
		return 0;
	}

	public String getDefenceStartTime() {
		return "";
	}

	public String getDefenceStopTime() {
		return "";
	}

	public int getGpsDefence() {
		return 0;
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public int getRadius() {
		return 0;
	}

	/** 0 owner (full rights). */
	public int getPermission() {
		return 0;
	}
}
