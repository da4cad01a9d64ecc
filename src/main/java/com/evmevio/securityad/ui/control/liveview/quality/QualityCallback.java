/*
 * Hooks a QualityController calls when its panel opens or closes, or after a stream switch
 * succeeds.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

public interface QualityCallback {
	public void onOpen();
	
	public void onClose();

	public void onQualityChanged();
}
