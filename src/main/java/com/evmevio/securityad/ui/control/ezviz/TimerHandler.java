/*
 * Redraws the resend label of EZVIZVerifySMSActivity on each countdown tick. While the count is
 * above zero, the label is grey, disabled and shows the seconds left. At zero or below it gets its
 * normal colour, is enabled and shows only the plain text.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.evmevio.securityad.R;

public final class TimerHandler extends Handler {

    final EZVIZVerifySMSActivity activity;

    public TimerHandler(EZVIZVerifySMSActivity ezvizverifysmsactivity) {
        activity = ezvizverifysmsactivity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            String s = activity.context.getResources().getString(R.string.kGetVerifyCodeAgain);
            // The count is read when the message is handled, not when it is sent, so a tick can
            // show a later value than the one that queued it.
            if(activity.countdown > 0)
            {
            	activity.timerView.setTextColor(Color.GRAY);
                activity.timerView.setEnabled(false);
                // For example, with countdown 45 the label shows the kGetVerifyCodeAgain text
                // followed by (45).
                activity.timerView.setText((new StringBuilder(String.valueOf(s))).append("(").append(activity.countdown).append(")").toString());
            }
            else
            {
            	activity.timerView.setTextColor(activity.context.getResources().getColor(R.color.free_registration_text_color));
                activity.timerView.setEnabled(true);
                activity.timerView.setText(s);
            }
            break;
        }
    }
}
