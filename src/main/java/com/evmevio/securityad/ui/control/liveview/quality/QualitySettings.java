/*
 * Holds plain values with no logic: each getter returns exactly what its setter last stored, with
 * no conversion or check. Nothing ties the fields together, so type, indexes and name can be set
 * in any order or left at their defaults. Because it is Serializable, a copy made through a Bundle
 * or Intent is a separate object, and changing it leaves the sender's instance as it was.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import java.io.Serializable;

/**
 * Custom stream settings of one stream (type 0 main, 1 sub): resolution, frame rate and bitrate
 * indexes and the bitrate name. Serializable, so it can be put into an Intent or Bundle extra.
 * Numbers start at zero and the name starts empty; no setter checks its range.
 */
public final class QualitySettings implements Serializable
{
	public final int getType()
	{
		return type;
	}
	public final void setType(int type)
	{
		this.type = type;
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	public final int getResolution()
	{
		return resolution;
	}
	public final void setResolution(int resolution)
	{
		this.resolution = resolution;
	}
	public final int getBitrate()
	{
		return bitrate;
	}
	public final void setBitrate(int bitrate)
	{
		this.bitrate = bitrate;
	}
	public final int getFrameRate()
	{
		return frameRate;
	}
	public final void setFrameRate(int frameRate)
	{
		this.frameRate = frameRate;
	}
	public final String getName()
	{
		return name;
	}
	private int type = 0;
	private int resolution = 0;
	private int bitrate = 0;
	private int frameRate = 0;
	/**
	 * Starts as the empty string rather than null, so getName returns non-null until setName is
	 * given null, which it accepts.
	 */
	private String name = "";
}
