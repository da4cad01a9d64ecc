/*
 * Two-method interface for zooming in and out; EnlargeClickListener calls zoomIn.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface ZoomControl
{
    public void zoomIn();

    public void zoomOut();
}
