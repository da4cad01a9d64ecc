/*
 * Hides the info screen's mask view whenever the popup this listener is registered on is
 * dismissed; ShowViewRunnable is the counterpart that shows it.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;
import android.widget.PopupWindow;

final class HideOnDismissListener implements PopupWindow.OnDismissListener {
    final LocalDeviceInfoActivity activity;
    HideOnDismissListener(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.maskView.setVisibility(View.GONE);
    }
}
