/*
 * Connects both toolbars of a LiveViewLayout to snapshot capture. The constructor fills the
 * inherited context and windowGroup fields from the layout, calls initCallback after them, and
 * then registers one click handler on both toolbars. A click on the CAPTURE_PIC item starts a
 * capture only when the window set through setPlaySession exists and is playing.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.capture.SnapshotController;

/**
 * 
* @ClassName: LiveViewToolbarPresenter
* @Description: LiveView Toolbar's presenter.
 */
public final class LiveViewToolbarPresenter extends SnapshotController{
	private LiveViewLayout liveViewLayout;
	private Toolbar portraitToolbar;
	private Toolbar landscapeToolbar;

    public LiveViewToolbarPresenter(LiveViewLayout liveViewLayout){
        
        this.liveViewLayout = liveViewLayout;
        // The inherited fields are assigned before super.initCallback() is called below.
        context = this.liveViewLayout.getContext();
        portraitToolbar = this.liveViewLayout.getPortraitToolbar();
        landscapeToolbar = this.liveViewLayout.getLandscapeToolbar();
        windowGroup = this.liveViewLayout.getWindowGroupView();
        super.initCallback();
        // A single handler instance serves both toolbars, so a click is handled the same way in
        // either orientation.
        ToolbarItemClickHandler toolbarHandler = new ToolbarItemClickHandler(this);
        portraitToolbar.addObserver(toolbarHandler);
        landscapeToolbar.addObserver(toolbarHandler);
        
    }
    
    private final class ToolbarItemClickHandler implements ActionClickListener{

        final LiveViewToolbarPresenter owner;
        
        ToolbarItemClickHandler(LiveViewToolbarPresenter owner) {
            this.owner = owner;
        }
        @Override
        public final void onActionClick(ActionImageButton item) {
            // Capture a picture only while the selected window is playing.
            if(item.getItemData().action == ToolbarAction.CAPTURE_PIC){
                // With no window set yet, or one not playing, the click is ignored; other actions
                // do nothing in this handler.
                if(null != this.owner.window && PlayState.PLAYING == this.owner.window.getStatus()){
                    this.owner.startCapture(true);
                }
            }
            
        }
        
        
    }
    /**
     * @param playItem the window to set.
     */
    public final void setPlaySession(PlayItem playItem){
        // Sets the window that later capture clicks check and capture from.
        window = playItem;
    }

}
