/*
 * Started by release to wait off the main thread for the windows to stop, then release application
 * resources. onPostExecute, on the main thread, hides the dialog that release showed.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.os.AsyncTask;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;

final class WaitForReadyTask extends AsyncTask {
    final LiveViewFragment fragment;

    WaitForReadyTask(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        int loopCount = 0;
        // In multi-window mode the channel cache is emptied before the wait starts.
        if (this.fragment.multiWindow) {
            MemoryChannelCache.getInstance().clear();
        }
        boolean ready = false;
        // Poll up to 50 times, 100 ms apart, until all windows have stopped
        while (!ready && loopCount < 50) {
            loopCount++;
            ready = this.fragment.windowManager.isAllIdle();
            if (!ready) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not isAllIdle became true. After 50 failed checks, each followed by a
        // 100 ms sleep, that is about 5 s.
        CustomApplication.getInstance().releaseResources();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.fragment.progressView.hide();
    }
}
