/*
 * Counts down the activity's shared countdown field once per second on a background thread,
 * sending message 1 to the activity's handler on each tick so that TimerHandler can redraw the
 * resend label.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.Message;

final class CountdownRunnable implements Runnable {

    final EZVIZVerifySMSActivity activity;

    CountdownRunnable(EZVIZVerifySMSActivity ezvizverifysmsactivity) {
        activity = ezvizverifysmsactivity;
    }

    public final void run() {
        for(; activity.countdown >= 0; activity.countdown = activity.countdown - 1) {
        	Message message = new Message();
            message.what = 1;
            if(activity.handler != null)
            	activity.handler.sendMessage(message);
            // There is no sleep after the zero tick. Starting from 60, the handler gets 61
            // messages over about 60 seconds, and the field ends at -1.
            if(activity.countdown != 0)
                try {
                	Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        }

    }
}
