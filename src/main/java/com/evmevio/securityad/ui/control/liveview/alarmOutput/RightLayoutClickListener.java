/*
 * Closes the alarm output screen when the right-hand area is tapped, going through the activity's
 * finish and its exit animation.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.view.View;

final class RightLayoutClickListener implements View.OnClickListener {
    final AlarmOutputActivity activity;

    RightLayoutClickListener(AlarmOutputActivity alarmOutputActivity) {
        activity = alarmOutputActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
