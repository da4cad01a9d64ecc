/*
 * Releases the VerifyWaiter semaphore, reached through task, bridge and waiter, on either outcome;
 * a failure also stamps the record's lastUpdate with the current time.
 */
package com.evmevio.securityad.app.core.verify;

import com.evmevio.securityad.entity.DeviceRecord;

final class VerifyResultListener implements VerifyListener {
    final ShowVerifyDialogTask owner;

    VerifyResultListener(ShowVerifyDialogTask showVerifyDialogTask) {
        owner = showVerifyDialogTask;
    }

    @Override
    public final void onVerified() {
        owner.owner.owner.semaphore.release();
    }

    @Override
    public final void onFailed(final DeviceRecord entity) {
        entity.lastUpdate = System.currentTimeMillis();
        owner.owner.owner.semaphore.release();
    }
}
