// Stand-in for the stream-settings helper library's callback that writes a channel's compression
// settings to the device; returns 0 on success, else an error code.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface ISetCompressInfo {
	int SetCompressInfoImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 info);
}
