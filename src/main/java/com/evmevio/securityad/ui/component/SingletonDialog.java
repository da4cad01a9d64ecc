/*
 * Dialog subclass with a private static instance field that starts null, and a protected
 * no-argument constructor that passes a null context to Dialog.
 */
package com.evmevio.securityad.ui.component;

import android.app.Dialog;

public final class SingletonDialog extends Dialog {
	private static SingletonDialog instance = null;

	@Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        if(SingletonDialog.instance == null) {
        }
    }

    protected SingletonDialog() {
        super(null);
    }
}
