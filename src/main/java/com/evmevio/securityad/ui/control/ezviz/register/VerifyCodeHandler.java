/*
 * Refreshes the owning controller's send-code button when it receives message 1, and ignores any
 * other message code. The countdown value is kept on the controller, and this handler reads it
 * each time the message arrives.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.evmevio.securityad.R;

public final class VerifyCodeHandler extends
		Handler {
	final PhoneInputController owner;

	protected VerifyCodeHandler(final PhoneInputController controller) {
		this.owner = controller;
	}

	@Override
	public final void handleMessage(
			Message msg) {
		switch (msg.what) {
		case 1:
			String text = this.owner.context.getResources()
					.getString(
							R.string.kGetVerifyCode);
			if (this.owner.countdown > 0) {
				this.owner.sendCodeButton
						.setTextColor(Color.GRAY);
				this.owner.sendCodeButton
						.setEnabled(false);
				// Example: with a countdown of 5 the label reads the verify-code string followed
				// by "(5)".
				this.owner.sendCodeButton.setText(text
						+ "("
						+ this.owner.countdown
						+ ")");
			} else {
				this.owner.sendCodeButton
						.setTextColor(Color.BLACK);
				this.owner.sendCodeButton
						.setEnabled(true);
				this.owner.sendCodeButton.setText(text);
			}
			break;
		}
	}
}
