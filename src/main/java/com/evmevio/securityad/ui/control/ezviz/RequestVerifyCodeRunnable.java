/*
 * Worker that asks AccountManager.requestBindCode for a code for the activity's login name and
 * password, and stores the boolean result in codeSent for the confirm button to check.
 */
package com.evmevio.securityad.ui.control.ezviz;

import com.evmevio.securityad.b.account.AccountManager;

final class RequestVerifyCodeRunnable implements Runnable {

	final EZVIZVerifySMSActivity activity;

	RequestVerifyCodeRunnable(EZVIZVerifySMSActivity ezvizverifysmsactivity) {
		activity = ezvizverifysmsactivity;
	}

	public final void run() {
		activity.codeSent = AccountManager.getInstance().requestBindCode(activity.loginName,
				activity.loginPassword);
	}
}
