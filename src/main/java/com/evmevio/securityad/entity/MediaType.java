package com.evmevio.securityad.entity;

/**
 * Kind of media a MediaFile holds.
 */
public enum MediaType {
	// Picture media.
	PICTURE,
	// Video media.
	VIDEO
}
