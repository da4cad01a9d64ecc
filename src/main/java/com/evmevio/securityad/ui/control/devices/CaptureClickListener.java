/*
 * Routes clicks on the capture screen by comparing the clicked view with the activity's buttons:
 * back closes the screen, the right button opens EZVIZAddDeviceActivity, and the know button hides
 * the mask layout.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

import com.evmevio.securityad.ui.control.ezviz.EZVIZAddDeviceActivity;

final class CaptureClickListener implements View.OnClickListener {
    final CaptureActivity activity;
    CaptureClickListener(CaptureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.leftButton) {
            activity.finish();
        }else if (v == activity.rightButton) {
            activity.startTargetActivity(activity, EZVIZAddDeviceActivity.class);
        }else if (v == activity.knowButton) {
            activity.maskLayout.setVisibility(View.GONE);
        }
    }
}
