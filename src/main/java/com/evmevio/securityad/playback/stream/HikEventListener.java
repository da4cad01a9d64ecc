/*
 * Watches net SDK exception events for one HikPlaybackTask and reports event 32784 through the
 * task's end listener when it concerns this playback.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.util.ExceptionListener;
import com.evmevio.securityad.preview.model.ScheduledPlayback;

final class HikEventListener implements ExceptionListener {
    final HikPlaybackTask owner;
    ScheduledPlayback info;

    HikEventListener(HikPlaybackTask task) {
        owner = task;
        info = task.getPlaybackSource();
    }

    @Override
    public final void onException(int i, int i1, int i2) {
        // An event belongs to this playback if its second argument is the login id or its third is
        // the playback handle; all others are ignored.
        if ((info.getErrorResult().loginId == i1 || owner.pendingHandle == i2)) {
            switch (i) {
                case 32784:
                    if (owner.statusListener != null) {
                        owner.statusListener.onEnd();
                    }
                    break;
            }
        }
    }
}
