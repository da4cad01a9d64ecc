/*
 * Background watchdog: the worker thread wakes every 500 ms and publishes progress, and
 * onProgressUpdate, run on the UI thread, calls onTimeout when resetTimer has not been called for
 * over 8000 ms. Once expired, it fires on every tick until the timer is reset or the task is
 * cancelled.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.os.AsyncTask;

import java.util.Calendar;

public final class TickTask extends AsyncTask
{
    private long lastTickTime = 0;

    /** 超时监听器 */
    private TimeoutListener timeoutListener;
    

    public TickTask(TimeoutListener listener)
    {
        timeoutListener = listener;
    }
    
    public final void resetTimer()
    {
        lastTickTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        resetTimer();
        
        while (!isCancelled())
        {
            try
            {
                Thread.sleep(500L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
            // Rechecked after sleeping so no tick is published once the task is cancelled.
            if (isCancelled())
            {
                break;
            }
            
            publishProgress();
        }
        
        return null;
    }
    
    @Override
    protected final void onProgressUpdate(Object... progress)
    {
        Calendar calendar = Calendar.getInstance();
        // Example: after a reset at 0 ms, ticks near 500 through 8000 ms pass, and the tick near
        // 8500 ms fires.
        if (calendar.getTimeInMillis() - lastTickTime > 8000)
        {
            if (timeoutListener != null)
            {
                timeoutListener.onTimeout();
            }
        }
    }
}
