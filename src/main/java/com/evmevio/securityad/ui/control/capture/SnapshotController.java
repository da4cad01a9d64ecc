/*
 * Starts a snapshot of the current play window and drives the white flash shown over it.
 * startCapture checks that external storage is mounted and has room. It then hands one list of two
 * CAPTURE messages to the dispatcher: a preview task on the window's surface view, then a task
 * wrapping the CaptureCallback built by initCallback. initCallback must therefore run before
 * startCapture, and window, context and windowGroup must be set by the time the callback fires.
 * The animation listener methods show the flash image at the start of the fade and hide it at the
 * end, redrawing the window group each time.
 */
package com.evmevio.securityad.ui.control.capture;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.animation.Animation;

import com.evmevio.securityad.R;
import com.evmevio.securityad.core.message.CloudMessage;
import com.evmevio.securityad.core.message.MessageDispatcher;
import com.evmevio.securityad.core.message.MessageType;
import com.evmevio.securityad.b.media.ActionCallback;
import com.evmevio.securityad.b.media.CallbackTask;
import com.evmevio.securityad.b.media.SurfacePreviewTask;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.WindowGroup;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;

public class SnapshotController implements Animation.AnimationListener
{
    public PlayItem window;
    protected Context context;
    protected WindowGroup windowGroup;
    private ActionCallback callback;

    public final void initCallback()
    {
        // The callback keeps a reference to this controller and reads its fields only when it
        // fires, not when it is created.
        callback = new CaptureCallback(this);
    }

    public final void startCapture(boolean isInstant)
    {
        if (ViewUtils.isSdCardMounted())
        {
            StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // A capture needs at least 56 MB of free external storage
            if ((long)statfs.getAvailableBlocks() * statfs.getBlockSize() < 0x3800000L)
            {
                ToastHelper.showToast(this.context, R.string.kExternalStoragyInsufficientSpace);
            } else
            {
                // The preview task is added before the callback task, so the dispatcher receives
                // them in that order within one call.
                ArrayList arraylist = new ArrayList();
                CustomSurfaceView customsurfaceview = this.window.container.getSurfaceView();
                SurfacePreviewTask previewTask = new SurfacePreviewTask(customsurfaceview, isInstant);
                CloudMessage previewMessage = new CloudMessage(MessageType.CAPTURE, false, previewTask);
                CallbackTask callbackTask = new CallbackTask(callback);
                CloudMessage callbackMessage = new CloudMessage(MessageType.CAPTURE, true, callbackTask);
                arraylist.add(previewMessage);
                arraylist.add(callbackMessage);
                MessageDispatcher.getInstance().dispatch(arraylist);
            }
        } else
        {
            ToastHelper.showToast(this.context, R.string.kExternalStoragyDisable);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hides the flash again after the fade and invalidates the group so the hidden state is
        // drawn.
        window.container.getFlashImageView().setVisibility(View.INVISIBLE);
        this.windowGroup.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        window.container.getFlashImageView().setVisibility(View.VISIBLE);
        this.windowGroup.invalidate();
    }

    /**
     * Player for the shutter sound; each capture callback replaces it with a new instance.
     */
    MediaPlayer mediaPlayer;
    public SnapshotController()
    {
    	mediaPlayer = null;
    }

}
