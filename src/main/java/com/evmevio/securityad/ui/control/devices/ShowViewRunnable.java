/*
 * Makes the info screen's mask view visible when run; HideOnDismissListener hides it again when
 * its popup is dismissed.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final LocalDeviceInfoActivity activity;
    ShowViewRunnable(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.maskView.setVisibility(View.VISIBLE);
    }
}
