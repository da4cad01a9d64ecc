// Stand-in for the cloud stream client's pan/tilt/zoom command structure.
package com.hik.CASClient;

public class ST_PTZ_INFO {
	public int iChannel;
	public int iSpeed;
	public int iPresetIndex;
	public String szAction;
	public String szCommand;
}
