// Stand-in for the recorder SDK's local (client-side) settings.
package com.hikvision.netsdk;

public class NET_DVR_SDKLOCAL_CFG {
	public byte byEnableAbilityParse;
}
