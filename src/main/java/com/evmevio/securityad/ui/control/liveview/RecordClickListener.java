/*
 * Starts or stops local recording of the selected item's surface when the RECORD toolbar action is
 * clicked. Only a PLAYING item is handled, and a toast is shown instead when external storage is
 * not mounted. The item's recordOn flag picks the direction, and the controller's state changes
 * only when PlayerManager reports success.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.R;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.util.ViewUtils;

final class RecordClickListener implements ActionClickListener
{
    final RecordController owner;


    RecordClickListener(RecordController recordController)
    {
        this.owner = recordController;
    }

    @Override
    public final void onActionClick(ActionImageButton button)
    {
        if (button.getItemData().action != ToolbarAction.RECORD || owner.playItem == null
                || owner.playItem.getStatus() != PlayState.PLAYING)
        {
            return;
        }
        
        // This check comes before either direction, so stopping is refused too while storage is
        // unmounted.
        if (!ViewUtils.isSdCardMounted())
        {
            ToastHelper.showToast(owner.host.getContext(), R.string.kExternalStoragyDisable);
            return;
        }

        // deviceInfo.recordOn holds the recording flag that setRecording writes.
        if (owner.playItem.deviceInfo.recordOn)
        {
            if (PlayerManager.getInstance().stopRecord(owner.playItem.container.getSurfaceView()))
            {
                owner.setRecording(false);
            }
        }
        else
        {
            if (PlayerManager.getInstance().startRecord(owner.playItem.container.getSurfaceView()))
            {
                owner.setRecording(true);
            }
            else
            {
                // A failed start reports the last error from ErrorReporter; a failed stop leaves
                // recordOn true and shows no message.
                ToastHelper.showToastText(owner.host.getContext(),
                        ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()));
            }
        }
    }
}
