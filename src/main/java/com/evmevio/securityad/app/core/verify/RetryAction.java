/*
 * Single-method callback that RetryClickListener runs when its button is clicked.
 */
package com.evmevio.securityad.app.core.verify;

interface RetryAction {
    void run();
}
