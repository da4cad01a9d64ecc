/*
 * Touch listener for the playback fragment that consumes every touch event by returning true, so
 * the view's own touch handling never runs.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener
    implements android.view.View.OnTouchListener
{

    final PlaybackFragment fragment;

    FragmentTouchListener(PlaybackFragment playbackfragment)
    {
        super();
        fragment = playbackfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
}
