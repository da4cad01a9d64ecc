// Stand-in for the cloud SDK's "device found by serial" answer.
package com.hikvision.shipin7sdk.bean.resp;

public class SearchDevice {
	private final String displayName;
	private final int availableChannelCount;

	public SearchDevice(String displayName, int availableChannelCount) {
		this.displayName = displayName;
		this.availableChannelCount = availableChannelCount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getAvailableChannelCount() {
		return availableChannelCount;
	}
}
