package com.evmevio.securityad.ui.control.liveview.quality;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent or Bundle extra. Numbers start at zero and the
 * name starts empty; no setter checks its range.
 */
public final class QualityConfig implements Serializable
{
	public final int getWidth()
	{
		return width;
	}
	public final void setWidth(int width)
	{
		this.width = width;
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	public final int getHeight()
	{
		return height;
	}
	public final void setHeight(int height)
	{
		this.height = height;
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
	private int width = 0;
	private int height = 0;
	private int bitrate = 0;
	private int frameRate = 0;
	private String name = "";
}
