package com.evmevio.securityad.ui.control.images;

import android.os.AsyncTask;

final class ImageCountTask extends AsyncTask<Void, Void, Boolean>
{
  final LocalPlayActivity owner;

  private ImageCountTask(LocalPlayActivity activity)
  {
    this.owner = activity;
  }

  ImageCountTask(LocalPlayActivity activity, byte b)
  {
    this(activity);
  }

  @Override
  protected final Boolean doInBackground(Void... params)
  {
    // Runs the snapshot off the UI thread. A null result would throw when it is unboxed in
    // onPostExecute.
    return owner.player.captureSnapshot();
  }

  @Override
  protected final void onPostExecute(Boolean captured)
  {
    LocalPlayActivity.clearCapturing(owner);

    if (captured.booleanValue())
    {
      // A successful snapshot adds a picture ahead of this clip (newest first), so both the clip's
      // index and the total go up by one.
      String str = String.format("%d/%d", new Object[] { Integer.valueOf(++owner.currentIndex), Integer.valueOf(++owner.allCount) });
      owner.titleView.setText(str);
    }
  }
}
