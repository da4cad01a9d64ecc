/*
 * Outcome callback for the verify dialog: verified, or failed for a record.
 */
package com.evmevio.securityad.app.core.verify;

import com.evmevio.securityad.entity.DeviceRecord;

public interface VerifyListener {
    void onVerified();
    void onFailed(DeviceRecord entity);
}
