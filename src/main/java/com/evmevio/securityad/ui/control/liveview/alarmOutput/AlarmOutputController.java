/*
 * Registers one shared ToolbarAlarmItemListener on both the portrait and landscape toolbars, so
 * the alarm button acts the same in either orientation.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.control.liveview.LiveViewLayout;
import com.evmevio.securityad.ui.control.liveview.PlayItem;

public final class AlarmOutputController {
    LiveViewLayout host;
    public boolean started;
    public Toolbar toolbarTop;
    public Toolbar toolbarBottom;
    /**
     * Read by the listener to pick the device to open; nothing in this class sets it.
     */
    public PlayItem selectedItem;

    public AlarmOutputController(LiveViewLayout liveViewLayout) {
        host = liveViewLayout;
        toolbarTop = liveViewLayout.getPortraitToolbar();
        toolbarBottom = liveViewLayout.getLandscapeToolbar();
        ToolbarAlarmItemListener alarmItemListener = new ToolbarAlarmItemListener(this);
        toolbarTop.addObserver(alarmItemListener);
        toolbarBottom.addObserver(alarmItemListener);
    }
}
