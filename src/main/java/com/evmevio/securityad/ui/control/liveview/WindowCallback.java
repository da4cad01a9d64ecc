/*
 * Receives each window that LiveViewControl stops, before its surface's player stops.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface WindowCallback
{

    void onStopWindow(PlayItem item);

}
