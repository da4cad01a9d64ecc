// Stand-in for the cloud stream client's record search result: one recording, times as yyyyMMddTHHmmssZ.
package com.hik.CASClient;

public class ST_FINDFILE_V17 {
	public String szStartTime;
	public String szStopTime;
}
