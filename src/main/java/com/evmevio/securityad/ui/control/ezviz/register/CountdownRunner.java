/*
 * Works the same one-second ticker as CaptchaCountdownRunner, but it counts PhoneInputHelper's
 * countdown field and posts what=1 to its CountdownHandler until the value drops below zero.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.os.Message;

final class CountdownRunner implements Runnable {
    final PhoneInputHelper owner;

    CountdownRunner(PhoneInputHelper helper) {
        owner = helper;
    }

    public final void run() {
        while (owner.countdown >= 0) {
            Message message = new Message();
            message.what = 1;
            if (owner.countdownHandler != null)
                owner.countdownHandler.sendMessage(message);
            // The tick for 0 is sent with no sleep after it, so the message that turns the button
            // back on arrives just before the loop exits.
            if (owner.countdown != 0)
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            owner.countdown = owner.countdown - 1;
        }
    }
}
