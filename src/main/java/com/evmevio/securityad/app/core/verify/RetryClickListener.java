/*
 * Adapts a RetryAction to a dialog button: any click, whichever button it comes from, runs the
 * action.
 */
package com.evmevio.securityad.app.core.verify;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private final RetryAction listener;

    RetryClickListener(final RetryAction listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.listener.run();
    }
}
