/*
 * Kinds of quality setting that a QualityGroup can be tagged with.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

public enum QualityCategory
{
	STREAM,
	RESOLUTION,
	FRAMERATE,
	BITRATE;
}
