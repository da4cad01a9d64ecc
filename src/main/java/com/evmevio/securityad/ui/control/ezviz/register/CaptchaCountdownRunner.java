/*
 * Runs on a worker thread that PhoneInputController.startCountdown starts. Once per second it
 * posts a what=1 message to the controller's handler while counting the controller's shared
 * countdown field down.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.os.Message;

final class CaptchaCountdownRunner implements Runnable {
    final PhoneInputController owner;

    CaptchaCountdownRunner(PhoneInputController controller) {
        owner = controller;
    }

    public final void run() {
        // Starting at 60, messages go out for 60 down to 0, which is 61 messages with 60
        // one-second sleeps. If another thread sets the value to 0 during a sleep, the decrement
        // makes it -1 and the loop ends without another message.
        while (owner.countdown >= 0) {
            Message message = new Message();
            message.what = 1;
            if (owner.handler != null)
                owner.handler.sendMessage(message);
            // There is no sleep after the tick for 0, so the last message goes out at once and the
            // decrement to -1 ends the loop.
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
