/*
 * Snapshot controller for the playback screen. It fills the inherited context and windowGroup
 * fields from the fragment, calls initCallback, and then registers ToolbarMenuClickListener so
 * that CAPTURE_PIC taps can start a capture.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.control.capture.SnapshotController;

public final class PlaybackToolbarController2 extends SnapshotController
{

    PlaybackFragment fragment;
    private Toolbar toolbar;

    public PlaybackToolbarController2(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        fragment = playbackfragment;
        context = playbackfragment.getActivity();
        this.toolbar = toolbar;
        windowGroup = fragment.getWindowGroupController().getWindowGroup();
        super.initCallback();
        this.toolbar.addObserver(new ToolbarMenuClickListener(this));
    }
}
