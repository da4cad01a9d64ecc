/*
 * Updates PhoneInputHelper's get-code button on the main thread each time CountdownRunner posts a
 * what=1 message. While the countdown is positive the button is disabled and shows a seconds
 * suffix; otherwise it is restored.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.os.Handler;
import android.os.Message;

import com.evmevio.securityad.R;

public final class CountdownHandler extends Handler {
    final PhoneInputHelper owner;

    protected CountdownHandler(PhoneInputHelper phoneinputhelper) {
        super();
        owner = phoneinputhelper;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The count comes from the helper's shared field when the message is handled, not
                // from the message itself, so the label shows the latest value.
                String s = owner.context.getResources().getString(R.string.kGetVerifyCode);
                if (owner.countdown > 0) {
                    owner.getCodeButton.setTextColor(-7829368);
                    owner.getCodeButton.setEnabled(false);
                    // With countdown at 45, the label becomes the kGetVerifyCode text followed by
                    // (45).
                    owner.getCodeButton.setText((new StringBuilder(String.valueOf(s))).append(
                            "(").append(owner.countdown).append(")")
                            .toString());
                } else {
                    // Zero or a negative value turns the button back on, with the plain label and
                    // a different text color.
                    owner.getCodeButton.setTextColor(-16777216);
                    owner.getCodeButton.setEnabled(true);
                    owner.getCodeButton.setText(s);
                }
                break;
        }
    }
}
