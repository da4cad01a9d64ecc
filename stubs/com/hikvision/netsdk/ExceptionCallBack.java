// Stand-in for the recorder SDK's exception callback (event type, user id, session handle).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
	void fExceptionCallBack(int lCommand, int lUserID, int lHandle);
}
