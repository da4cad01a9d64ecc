// Stand-in for the cloud stream client's record search request; times as yyyyMMddTHHmmssZ (local time).
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
	public int iChannelNo;
	public int iRecordType;
	public int iSearchType;
	public String szDevSerial;
	public String szRes;
	public String szStartTime;
	public String szStopTime;
}
