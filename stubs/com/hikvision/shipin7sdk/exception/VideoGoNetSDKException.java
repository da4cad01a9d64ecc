// Stand-in for the cloud SDK's checked exception: a failed cloud request, carrying the service's error code.
package com.hikvision.shipin7sdk.exception;

public class VideoGoNetSDKException extends Exception {
	private final int errorCode;

	public VideoGoNetSDKException(int errorCode, String message) {
		super(message + " (" + errorCode + ")");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
