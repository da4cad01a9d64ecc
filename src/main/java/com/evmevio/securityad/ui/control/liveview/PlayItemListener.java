/*
 * Receives the selection state change of a play item's window.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface PlayItemListener
{
    void onItemSelected(PlayItem item, boolean selected);
}
