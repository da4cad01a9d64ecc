/*
 * Closes the encryption-type popup of the WiFi QR activity, reaching it through the listener that
 * posts this runnable to the activity's handler.
 */
package com.evmevio.securityad.ui.control.config;

final class DismissDialogRunnable implements Runnable {
        final WifiEncryptionClickListener listener;

         DismissDialogRunnable(WifiEncryptionClickListener listener) {
            this.listener = listener;
        }
         
		@Override
		public final void run() {
			listener.activity.encryptionTypePopup.dismiss();
		}
    }
