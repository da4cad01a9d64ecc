/*
 * Background poll behind the playback progress display: every 200 ms it publishes a tick, and each
 * tick runs LocalPlayActivity.updateProgress on the main thread. startPlayback starts it and
 * onDestroy cancels it.
 */
package com.evmevio.securityad.ui.control.images;

import android.os.AsyncTask;

final class PlayProgressTask extends AsyncTask<Void, Void, Void>
{
  final LocalPlayActivity owner;

  private PlayProgressTask(LocalPlayActivity activity)
  {
    this.owner = activity;
  }

  PlayProgressTask(LocalPlayActivity activity, byte b)
  {
    this(activity);
  }

  // Publishes a progress tick every 200 ms until cancelled.
  private Void pollProgress()
  {
    while (!isCancelled())
    {
      try
      {
        Thread.sleep(200L);
      }
      catch (InterruptedException e)
      {
      }
      // Checked again after the sleep so that no tick is published once the task is cancelled.
      if (isCancelled())
        break;
      publishProgress(
        new Void[0]
      );
    }
    return null;
  }

  @Override
  protected final Void doInBackground(Void... params)
  {
    return pollProgress();
  }

  @Override
  protected final void onProgressUpdate(Void... values)
  {
    LocalPlayActivity.updateProgress(owner);
  }
}
