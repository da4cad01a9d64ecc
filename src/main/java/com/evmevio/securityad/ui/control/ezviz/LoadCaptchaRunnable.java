/*
 * Worker that loads a drawable for the saved account through AccountManager.loadAvatar, stores it
 * in the view's background field and sends message 1 so that CaptchaHandler shows it.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.Message;

import com.evmevio.securityad.b.account.AccountManager;

final class LoadCaptchaRunnable implements Runnable {
	final EZVIZLoginView fragment;
	
	LoadCaptchaRunnable(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void run() {

		// The field is written before the message is sent, so the handler reads the new drawable.
		fragment.background = AccountManager.getInstance().loadAvatar(fragment.savedAccount);
		Message message = new Message();
		message.what = 1;
		if (fragment.handler != null)
			fragment.handler.sendMessage(message);
		
	}
}
