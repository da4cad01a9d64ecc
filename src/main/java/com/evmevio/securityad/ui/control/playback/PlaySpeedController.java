/*
 * The toolbar calls onActionClick for every action; only PLAY_SPEED is handled there, turning
 * speed mode on or off together with single-window mode. Taps on the slower and faster buttons of
 * both layouts arrive at onClick, which asks the shared PlayerManager to change the speed of the
 * selected window's surface, marks the pressed button on success and shows the last error
 * otherwise. Entering speed mode needs a window that is PLAYING and closes digital zoom first. The
 * other public methods bring the mode, marks and button states in line with a window whose state
 * has changed.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

/**
 * PLAY_SPEED button and the slower/faster buttons of the speed layouts. Selecting PLAY_SPEED puts
 * the fragment in single-window mode, where the speed layouts replace the time bar. Each speed
 * button press halves (isStopped) or doubles (isBusy) the selected window's playing speed.
 */
public final class PlaySpeedController
    implements ActionClickListener, View.OnClickListener
{

    /**
     * The playback page; its selected window is fetched again on each event, never kept here.
     */
    PlaybackFragment fragment;
    private Toolbar toolbar;
    /** Slower and faster buttons of the portrait and the landscape speed layouts. */
    private final View[] slowButtons;
    private final View[] fastButtons;

    public PlaySpeedController(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        fragment = playbackfragment;
        this.toolbar = toolbar;
        this.toolbar.addObserver(this);
        // Index 0 comes from the portrait layout and index 1 from the landscape one; both layouts
        // must hold both buttons, or setting the listener throws.
        slowButtons = new View[] {
            fragment.getSpeedLayout().findViewById(R.id.playback_speed_slow),
            fragment.getSpeedLayoutLandscape().findViewById(R.id.playback_speed_slow)
        };
        fastButtons = new View[] {
            fragment.getSpeedLayout().findViewById(R.id.playback_speed_fast),
            fragment.getSpeedLayoutLandscape().findViewById(R.id.playback_speed_fast)
        };
        // slowButtons and fastButtons have the same length, so one index covers a matching pair.
        for(int i = 0; i < slowButtons.length; i++)
        {
            slowButtons[i].setOnClickListener(this);
            fastButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Only PLAYING counts; unlike the record and sound buttons, a PAUSE window cannot change
     * speed.
     */
    private static boolean isAvailable(PlayItem playitem)
    {
        return playitem != null && playitem.getStatus() == PlayState.PLAYING;
    }

    /**
     * Speed can only change while the window plays; otherwise the speed mode is left.
     */
    public final void disablePlaySpeedIfUnavailable(PlayItem playitem)
    {
        // Acts only while speed mode is on; a window that cannot change speed when the mode is
        // already off changes nothing.
        if(!isAvailable(playitem) && toolbar.isActionSelected(ToolbarAction.PLAY_SPEED))
        {
            toolbar.setActionSelected(ToolbarAction.PLAY_SPEED, false);
            fragment.setSingleWindowMode(false);
        }
    }

    /**
     * Marks the speed button pressed last; null clears the mark.
     */
    public final void updateSpeedSelection(PlayItem playitem, View pressed)
    {
        // Both layouts get the same marks, so a rotation keeps them. For example, pressing faster
        // selects both fast buttons and clears both slow ones.
        for(int i = 0; i < slowButtons.length; i++)
        {
            slowButtons[i].setSelected(pressed != null && pressed.getId() == R.id.playback_speed_slow);
            fastButtons[i].setSelected(pressed != null && pressed.getId() == R.id.playback_speed_fast);
        }
    }

    /**
     * Dims the speed buttons while the window cannot change speed.
     */
    public final void updatePlaySpeedAlpha(PlayItem playitem)
    {
        // Unavailable buttons are disabled and drawn at half alpha; available ones go back to full
        // alpha.
        boolean available = isAvailable(playitem);
        for(int i = 0; i < slowButtons.length; i++)
        {
            slowButtons[i].setEnabled(available);
            fastButtons[i].setEnabled(available);
            slowButtons[i].setAlpha(available ? 1.0F : 0.5F);
            fastButtons[i].setAlpha(available ? 1.0F : 0.5F);
        }
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        // Every observer of the toolbar sees every action, so other actions are ignored here.
        if(actionimagebutton.getItemData().action != ToolbarAction.PLAY_SPEED)
            return;
        PlayItem playitem = fragment.getPlayer();
        // selected is the state the mode moves to: on when it was off and off when it was on.
        boolean selected = !toolbar.isActionSelected(ToolbarAction.PLAY_SPEED);
        // Turning the mode on needs a playing window; turning it off is always allowed, even with
        // no window, because the calls below accept null.
        if(selected && !isAvailable(playitem))
            return;
        // Speed mode leaves digital zoom, as zoom leaves speed mode.
        EnlargeController enlargecontroller = fragment.getToolbarController().shareController;
        // playitem cannot be null here, because selected together with availability implies a
        // window.
        if(selected && enlargecontroller.zoomed)
            enlargecontroller.exitEnlarge(playitem.container.getSurfaceView());
        toolbar.setActionSelected(ToolbarAction.PLAY_SPEED, selected);
        fragment.setSingleWindowMode(selected);
        // Whichever way the mode changed, no speed button starts marked.
        updateSpeedSelection(playitem, null);
        updatePlaySpeedAlpha(playitem);
    }

    @Override
    public final void onClick(View view)
    {
        PlayItem playitem = fragment.getPlayer();
        // Taps are ignored while the window is not playing; the buttons are also disabled then.
        if(!isAvailable(playitem))
            return;
        boolean done;
        // Any view other than the faster button counts as slower.
        if(view.getId() == R.id.playback_speed_fast)
            done = PlayerManager.getSharedInstance().playFaster(playitem.container.getSurfaceView());
        else
            done = PlayerManager.getSharedInstance().playSlower(playitem.container.getSurfaceView());
        // playFaster and playSlower return false on failure; the message shown is the one for the
        // last error recorded by ErrorReporter.
        if(done)
            updateSpeedSelection(playitem, view);
        else
            ToastHelper.showToastText(fragment.getActivity(),
                    ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()));
    }
}
