/*
 * Filters the toolbar's actions down to RECORD, takes the selected window, and requires it to be
 * playing or paused and external storage to be mounted. The window's deviceInfo.recordOn flag then
 * chooses between stopRecord and startRecord on the shared PlayerManager, and setRecordState
 * applies the result only on success.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.R;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.ViewUtils;

/**
 * RECORD button handler: starts or stops saving a clip of the selected window while it plays or
 * is paused.
 */
final class RecordToolbarListener
    implements ActionClickListener
{

    final RecordController controller;

    RecordToolbarListener(RecordController recordcontroller)
    {
        super();
        controller = recordcontroller;
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        // The toolbar calls every observer for every action; only RECORD is handled here.
        if(actionimagebutton.getItemData().action != ToolbarAction.RECORD)
            return;
        // Saved on the controller before any check, so it holds the selected window even when the
        // press is then ignored.
        controller.playerWindow = controller.fragment.getPlayer();
        PlayItem playitem = controller.playerWindow;
        // && binds tighter than ||, so the press is ignored when there is no window or when it is
        // neither PLAYING nor PAUSE; a paused window passes.
        if(playitem == null || playitem.getStatus() != PlayState.PLAYING && playitem.getStatus() != PlayState.PAUSE)
            return;
        // A clip is written to external storage, so nothing changes without it.
        if(!ViewUtils.isSdCardMounted())
        {
            ToastHelper.showToast(controller.fragment.getActivity(), R.string.kExternalStoragyDisable);
            return;
        }
        // deviceInfo.recordOn is the recording flag. The button changes only when the player
        // reports success.
        if(playitem.deviceInfo.recordOn)
        {
            // A failed stop shows no toast and leaves the window marked as recording, unlike a
            // failed start below.
            if(PlayerManager.getSharedInstance().stopRecord(playitem.container.getSurfaceView()))
                controller.setRecordState(playitem, false);
        } else
        if(PlayerManager.getSharedInstance().startRecord(playitem.container.getSurfaceView()))
        {
            controller.setRecordState(playitem, true);
        } else
        {
            ToastHelper.showToastText(controller.fragment.getActivity(),
                    ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()));
        }
    }
}
