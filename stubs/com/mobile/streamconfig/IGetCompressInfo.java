// Stand-in for the stream-settings helper library's callback that reads a channel's compression
// settings from the device into info; returns 0 on success, else an error code.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface IGetCompressInfo {
	int GetCompressInfoImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 info);
}
