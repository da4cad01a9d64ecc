/*
 * Handles an intercom failure on the live view. If any window has voice talk on, it turns voice
 * talk off once, then shows the intercom error toast whatever it found.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ToastHelper;

import java.util.Iterator;

final class IntercomErrorCheck implements Runnable {
    final LiveViewPostCallback outer;

    IntercomErrorCheck(LiveViewPostCallback postCallback) {
        outer = postCallback;
    }

    @Override
    public final void run() {
        Iterator<PlayItem> iterator = outer.fragment.windowManager.getWindows().iterator();
        while (iterator.hasNext()) {
            PlayItem playItem = iterator.next();
            if ((playItem != null) && (playItem.voiceTalkOn)) {
                outer.fragment.hideVoiceTalk();
                // The scan stops at the first window with voice talk on, so hideVoiceTalk runs at
                // most once per check.
                break;
            }
        }
        ToastHelper.showToast(outer.fragment.viewHolder.getContext(), R.string.kErrorIntercomException);
    }
}
