/*
 * Callback that LoadChannelsTask invokes from onPostExecute once its pending device count reaches
 * zero.
 */
package com.evmevio.securityad.ui.control.channel;

public interface OnLoadFinishListener {
	public void onLoadFinished();
}
