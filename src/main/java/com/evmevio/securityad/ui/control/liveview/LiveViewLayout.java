/*
 * Looks up the live-view screen's views through the fragment's activity and switches them between
 * a portrait set and a landscape set, each with its own title, toolbar, control bar and page
 * indicator. The constructor builds two nine-item toolbar lists, binds every view, sizes the
 * toolbar items from the screen size and then calls updateControlBar. The split buttons on both
 * control bars go through onClick. It stores splitMode and highlights the matching button, and
 * when the mode differs from the window group's it applies the mode, saves it to preferences and
 * rebuilds the pages. Orientation is not cached; each method that depends on it asks
 * CustomApplication's display info when it runs. Many public methods only forward to
 * LiveViewFragment, which must already have its activity layout inflated before construction.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.ActionItemData;
import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;
import com.evmevio.securityad.ui.component.PageIndicatorsView;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.ToolbarContainer;
import com.evmevio.securityad.ui.component.WindowGroup;

import java.util.ArrayList;

/**
* @ClassName: LiveViewLayout
* @Description: LiveView Frangment's surface view controller, responsible for updating UI Components.
*/

public final class LiveViewLayout implements View.OnClickListener,View.OnTouchListener{
    /**
     * Owning fragment; every view lookup, the context and all forwarded callbacks go through it.
     */
    private LiveViewFragment liveViewFragment;
    
    private FrameLayout titleLayout;
    private RelativeLayout titleContentLayout;
    private AlwaysMarqueeTextView titleText;
    private ImageView rightButton;
    private ImageView deleteButton;
    
    private FrameLayout landscapeTitleLayout;
    private TextView landscapeTitleText;
    private RelativeLayout landscapePageIndicatorFrame;
    private PageIndicatorsView landscapePageIndicators;
    private ImageView landscapeDeleteButton;
    
    private ToolbarContainer toolbarContainer = null;
    private ToolbarContainer landscapeToolbarContainer = null;
    
    private FrameLayout playContainer;
    
    /**
     * Its current page and screen count feed the page indicators and the "n/total" text.
     */
    private WindowGroup windowGroup;//Mulit-windows screen view group.
    
    //Portrait the control bar
    private FrameLayout controlBar;
    private PageIndicatorsView pageIndicators;
    private TextView pageIndicatorNum;
    private ImageView onePageImg;
    private ImageView fourPageImg;
    private ImageView ninePageImg;
    private ImageView sixteenPageImg;
    private LinearLayout splitPageFrame;//Control two layout that contain w-screen,4-screen,9-screen,16-screen buttons.
    private LinearLayout ptzFrame;
    private RelativeLayout ptzPopFrame;
    private LinearLayout qualityFrame;
    /**
     * Split mode 1 to 4; onClick treats splitMode*splitMode as the windows per page, so 1, 2, 3, 4
     * give 1, 4, 9, 16. It stays 0 until set, and 0 matches no case in selectPageButton.
     */
    private int splitMode;
    
    //Landscape the control bar
    private FrameLayout landscapeControlBar;
    private LinearLayout landscapeSplitPageFrame;
    private LinearLayout landscapeOnePage;
    private ImageView landscapeOnePageImg;
    private LinearLayout landscapeFourPage;
    private ImageView landscapeFourPageImg;
    private LinearLayout landscapeNinePage;
    private ImageView landscapeNinePageImg;
    private LinearLayout landscapeSixteenPage;
    private ImageView landscapeSixteenPageImg;
    private LinearLayout landscapePtzFrame;
    private LinearLayout landscapeQualityFrame;
    
    /**
     * Both lists hold the same nine actions in the same order and differ only in their drawables.
     */
    public ArrayList<ActionItemData> portraitToolbarItems = new ArrayList<ActionItemData>();
    public ArrayList<ActionItemData> landscapeToolbarItems = new ArrayList<ActionItemData>();
    
    public LiveViewLayout(LiveViewFragment liveViewFragment){
        this.liveViewFragment = liveViewFragment;
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.CAPTURE_PIC,R.drawable.liveview_capturepic_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.RECORD,R.drawable.liveview_record_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.PTZ,R.drawable.liveview_ptz_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.QUALITY,R.drawable.liveview_quality_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.STOP_ALL,R.drawable.liveview_stop_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.SOUND,R.drawable.liveview_sound_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.VOICE_TALK,R.drawable.liveview_voicetalk_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.ALARM,R.drawable.liveview_alarm_selector));
        portraitToolbarItems.add(new ActionItemData(ToolbarAction.ENLARGE,R.drawable.liveview_enlarge_selector));
        
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.CAPTURE_PIC,R.drawable.landscape_capturepic_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.RECORD,R.drawable.landscape_record_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.PTZ,R.drawable.landscape_ptz_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.QUALITY,R.drawable.landscape_quality_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.STOP_ALL,R.drawable.landscape_stop_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.SOUND,R.drawable.landscape_sound_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.VOICE_TALK,R.drawable.landscape_voicetalk_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.ALARM,R.drawable.landscape_alarm_selector));
        landscapeToolbarItems.add(new ActionItemData(ToolbarAction.ENLARGE,R.drawable.landscape_enlarge_selector));
        
        // Views are found in the activity's hierarchy, so its layout must already be inflated; if
        // an id is missing the lookup returns null and the next findViewById call on it throws.
        titleLayout = (FrameLayout)findView(R.id.liveview_title_framelayout);
        // Child views are searched under their own frame, not the whole activity, so ids only need
        // to be unique inside that frame.
        titleContentLayout = (RelativeLayout)titleLayout.findViewById(R.id.content_title_layout);
        titleText = (AlwaysMarqueeTextView)titleLayout.findViewById(R.id.content_title);
        rightButton = (ImageView)titleLayout.findViewById(R.id.content_right_button);
        deleteButton = (ImageView)titleLayout.findViewById(R.id.liveview_delete_imageview);
        
        landscapeTitleLayout = (FrameLayout)findView(R.id.landscape_title_layout);
        landscapeDeleteButton = (ImageView)landscapeTitleLayout.findViewById(R.id.land_liveview_delete_imageview);
        landscapePageIndicatorFrame = (RelativeLayout)landscapeTitleLayout.findViewById(R.id.landscape_pageindicator_frame);
        landscapeTitleText = (TextView)landscapeTitleLayout.findViewById(R.id.land_title_textview);
        landscapePageIndicators = (PageIndicatorsView)landscapeTitleLayout.findViewById(R.id.landscape_liveview_pageindicator);
        
        toolbarContainer = (ToolbarContainer) findView(R.id.toolbar_container);
        toolbarContainer.setBackgroundDrawable(liveViewFragment.getActivity().getResources().getDrawable(R.drawable.toolbar_bg));
        toolbarContainer.bindViews();

        
        // Caps the count of items that share the toolbar width: nine items with a smaller
        // Toolbar.maxVisibleCount use the cap, otherwise all nine.
        final int visibleItemCount;
        if(portraitToolbarItems.size()> Toolbar.maxVisibleCount){
            visibleItemCount = Toolbar.maxVisibleCount;
        }else{
            visibleItemCount = portraitToolbarItems.size();
        }
        
        int width;
        // Uses the side that is horizontal in portrait, whichever way the device is held now. For
        // example, 1080 px across with 5 visible items gives 216 px per item.
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            width = CustomApplication.getInstance().getResources().getDisplayMetrics().heightPixels/visibleItemCount;
        }else{
            width = CustomApplication.getInstance().getResources().getDisplayMetrics().widthPixels/visibleItemCount;
        }
        
        // The same list is passed as both item arguments, together with the per-item width
        // computed above.
        toolbarContainer.getToolbar().setItems(portraitToolbarItems, portraitToolbarItems, width);
        
        landscapeToolbarContainer = (ToolbarContainer)findView(R.id.land_toolbar_container);
        landscapeToolbarContainer.setBackgroundDrawable(liveViewFragment.getActivity().getResources().getDrawable(R.drawable.toolbar_landscape_bg));
        landscapeToolbarContainer.bindViews();
        int spaceWidth;
        // Uses the side that is horizontal in landscape, split into item count plus two slots. For
        // example, 1920 px / (9 + 2) = 174 px after integer division.
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            spaceWidth = CustomApplication.getInstance().getResources().getDisplayMetrics().widthPixels/(landscapeToolbarItems.size()+2);
        }else{
            spaceWidth = CustomApplication.getInstance().getResources().getDisplayMetrics().heightPixels/(landscapeToolbarItems.size()+2);
        }
        
        landscapeToolbarContainer.getToolbar().setItems(landscapeToolbarItems,landscapeToolbarItems,spaceWidth);
          
        playContainer = (FrameLayout)findView(R.id.liveview_play_container);
        windowGroup = (WindowGroup)playContainer.findViewById(R.id.liveview_liveviewgroup);
        
        controlBar = (FrameLayout)findView(R.id.liveview_controlbar);
        pageIndicators = (PageIndicatorsView)controlBar.findViewById(R.id.liveview_pageindicator);
        pageIndicatorNum = (TextView)controlBar.findViewById(R.id.liveview_pageindicator_num);
        onePageImg = (ImageView)controlBar.findViewById(R.id.liveview_page_one_img);
        onePageImg.setOnClickListener(this);
        fourPageImg = (ImageView)controlBar.findViewById(R.id.liveview_page_four_img);
        fourPageImg.setOnClickListener(this);
        ninePageImg = (ImageView)controlBar.findViewById(R.id.liveview_page_nine_img);
        ninePageImg.setOnClickListener(this);
        sixteenPageImg = (ImageView)controlBar.findViewById(R.id.liveview_page_sixteen_img);
        sixteenPageImg.setOnClickListener(this);
        
        splitPageFrame = (LinearLayout)controlBar.findViewById(R.id.liveview_splite_page_frame);
        
        ptzFrame = (LinearLayout)controlBar.findViewById(R.id.liveview_ptz_frame);
        // Unlike the other PTZ views, the pop frame lives inside the play container and not in the
        // control bar.
        ptzPopFrame = (RelativeLayout)playContainer.findViewById(R.id.ptz_pop_frame);
        
        qualityFrame = (LinearLayout)controlBar.findViewById(R.id.liveview_quality_frame);
        
        landscapeControlBar = (FrameLayout)findView(R.id.landscape_control_bar);
        landscapeSplitPageFrame = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_page_splite_frame);
        // In landscape the click listener goes on the LinearLayout row, but the selected state
        // goes on the ImageView inside it; onClick matches the row ids for landscape and the image
        // ids for portrait.
        landscapeOnePage = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_page_one);
        landscapeOnePageImg = (ImageView)landscapeControlBar.findViewById(R.id.landscape_page_one_img);
        landscapeOnePage.setOnClickListener(this);
        landscapeFourPage = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_page_four);
        landscapeFourPageImg = (ImageView)landscapeControlBar.findViewById(R.id.landscape_page_four_img);
        landscapeFourPage.setOnClickListener(this);
        landscapeNinePage = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_page_nine);
        landscapeNinePageImg = (ImageView)landscapeControlBar.findViewById(R.id.landscape_page_nine_img);
        landscapeNinePage.setOnClickListener(this);
        landscapeSixteenPage = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_page_sixteen);
        landscapeSixteenPageImg = (ImageView)landscapeControlBar.findViewById(R.id.landscape_page_sixteen_img);
        landscapeSixteenPage.setOnClickListener(this);
        landscapePtzFrame = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_ptz_control_frame);
        landscapeQualityFrame = (LinearLayout)landscapeControlBar.findViewById(R.id.landscape_quality_control_frame);
        
        // Runs after all views are bound, so both control bars exist when their visibility is set
        // for the current orientation.
        updateControlBar();
        
        // onTouch returns true for these three landscape overlays, so touches on them are consumed
        // there.
        landscapeTitleLayout.setOnTouchListener(this);
        landscapeToolbarContainer.setOnTouchListener(this);
        landscapeControlBar.setOnTouchListener(this);
    }
    
    /**
     * Only stores the mode; no button is highlighted and the window group is untouched until
     * selectPageButton or onClick runs.
     */
    public final void setSplitMode(final int splitMode){
        this.splitMode = splitMode;
    }

    /**
     * @return the ptzPopFrame
     */
    public RelativeLayout getPtzPopFrame() {
        return ptzPopFrame;
    }

    /**
     * Highlights the button for splitMode only in the current orientation's control bar; any value
     * outside 1 to 4 leaves every button as it was.
     */
    public final void selectPageButton(){
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            switch(splitMode){
                case 1:
                    selectLandscapeOne();
                    break;
                case 2:
                    selectLandscapeFour();
                    break;
                case 3:
                    selectLandscapeNine();
                    break;
                case 4:
                    selectLandscapeSixteen();
                    break;
            }
        }else{
            switch(splitMode){
                case 1:
                    selectPortraitOne();
                    break;
                case 2:
                    selectPortraitFour();
                    break;
                case 3:
                    selectPortraitNine();
                    break;
                case 4:
                    selectPortraitSixteen();
                    break;
            }
        }
    }
    /**
     * Each select helper marks one image selected and clears the other three in the same
     * orientation, so at most one split button there shows as selected; the other orientation's
     * buttons are not changed.
     */
    private void selectPortraitOne(){
        onePageImg.setSelected(true);
        fourPageImg.setSelected(false);
        ninePageImg.setSelected(false);
        sixteenPageImg.setSelected(false);
    }

    private void selectPortraitFour(){
        fourPageImg.setSelected(true);
        onePageImg.setSelected(false);
        ninePageImg.setSelected(false);
        sixteenPageImg.setSelected(false);
    }

    private void selectPortraitNine(){
        ninePageImg.setSelected(true);
        onePageImg.setSelected(false);
        fourPageImg.setSelected(false);
        sixteenPageImg.setSelected(false);
    }

    private void selectPortraitSixteen(){
        sixteenPageImg.setSelected(true);
        ninePageImg.setSelected(false);
        onePageImg.setSelected(false);
        fourPageImg.setSelected(false);
    }
    
    private void selectLandscapeOne(){
        landscapeOnePageImg.setSelected(true);
        landscapeFourPageImg.setSelected(false);
        landscapeNinePageImg.setSelected(false);
        landscapeSixteenPageImg.setSelected(false);
    }

    private void selectLandscapeFour(){
        landscapeFourPageImg.setSelected(true);
        landscapeOnePageImg.setSelected(false);
        landscapeNinePageImg.setSelected(false);
        landscapeSixteenPageImg.setSelected(false);
    }

    private void selectLandscapeNine(){
        landscapeNinePageImg.setSelected(true);
        landscapeOnePageImg.setSelected(false);
        landscapeFourPageImg.setSelected(false);
        landscapeSixteenPageImg.setSelected(false);
    }

    private void selectLandscapeSixteen(){
        landscapeSixteenPageImg.setSelected(true);
        landscapeNinePageImg.setSelected(false);
        landscapeOnePageImg.setSelected(false);
        landscapeFourPageImg.setSelected(false);
    }
    
    /**
     * Looks the id up in the fragment's activity, not in a fragment-local root view.
     */
    private View findView(final int id){
        return liveViewFragment.getActivity().findViewById(id);
    }
    
    /**
     * Returns the main container of the fragment's root activity, not a view of this layout.
     */
    public final FrameLayout getFragmentFrame(){
        return liveViewFragment.getRootActivity().getMainContainer();
    }
    
    /**
     * @return the titleTextView
     */
    public TextView getTitleText() {
        return titleText;
    }
    
    /**
     * @return the landscapeTitleText
     */
    public TextView getLandscapeTitleText() {
        return landscapeTitleText;
    }
    
    /**
     * Refresh LiveViewLayout.
     */
    public final void refreshFragment(){
        liveViewFragment.resetControls();
    }
    
    /**
     * @return the handler
     */
    public final Handler getHandler() {
        return liveViewFragment.getHandler();
    }

    /**
     * hideLandscapeToolbars
     */
    public final void hideLandscapeToolbars(){
        // INVISIBLE rather than GONE keeps the space these views take in the layout; the landscape
        // title layout itself is left visible.
        landscapeToolbarContainer.setVisibility(View.INVISIBLE);
        landscapeControlBar.setVisibility(View.INVISIBLE);
        landscapePageIndicatorFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * index is zero-based. Landscape always moves the dots, while portrait updates whichever of
     * the dots or the text updatePageCount left visible. For example, index 0 with 3 screens shows
     * "1/3".
     */
    public final void updatePageIndicator(final int index){
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            landscapePageIndicators.setSelectIndex(index);
        }else{
            if(pageIndicators.getVisibility() == View.VISIBLE){
                pageIndicators.setSelectIndex(index);
            }
            if(pageIndicatorNum.getVisibility() == View.VISIBLE){
                pageIndicatorNum.setText((index+1)+"/"+windowGroup.getScreenCount());
            }
        }
    }

    public final void showSession(final PlayItem playItem){
        // Forwards to the fragment, marking the given item's window as selected.
        liveViewFragment.setWindowSelected(true,playItem);
    }
    /**
     * In landscape, hides the portrait title content and shows the landscape delete button only
     * when on is true. In portrait, hides the landscape indicator frame and shows either the
     * delete button (on) or the title content (off), never both.
     */
    public final void setTitleForOrientation(boolean on){
        
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            titleContentLayout.setVisibility(View.GONE);
            if(on){
                landscapeDeleteButton.setVisibility(View.VISIBLE);
            }else{
                landscapeDeleteButton.setVisibility(View.GONE);
            }
        }else{
            landscapePageIndicatorFrame.setVisibility(View.GONE);
            if(on){
                titleContentLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                titleContentLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }
        }
    }
    
    public final void showLandscapeToolbars() {
        landscapeToolbarContainer.setVisibility(View.VISIBLE);
        landscapeControlBar.setVisibility(View.VISIBLE);
        landscapePageIndicatorFrame.setVisibility(View.VISIBLE);
        // Undoes hideLandscapeToolbars and also resets the indicator drawable to the landscape
        // style.
        landscapePageIndicators.setItemDrawable(R.drawable.landscape_pageindicators_selector);
    }

    /**
     * Portrait with more than four pages swaps the dots for text: 5 pages while on page 0 shows
     * "1/5", while 4 pages show four dots. Landscape always uses dots, whatever the count.
     */
    public final void updatePageCount(final int pagesCount){
        if(pagesCount>4 && !CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            pageIndicators.setVisibility(View.GONE);
            pageIndicatorNum.setVisibility(View.VISIBLE);
            pageIndicatorNum.setText((windowGroup.getCurrentPage()+1)+"/"+pagesCount);
        }else{
            if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
                final int curPage = windowGroup.getCurrentPage();
                // The item count changes the indicator's size, so requestLayout asks for it to be
                // measured again.
                landscapePageIndicators.setMultiSelectable(false);
                landscapePageIndicators.setItemCount(pagesCount);
                landscapePageIndicators.setSelectIndex(curPage);
                landscapePageIndicators.requestLayout();
            }else{
                pageIndicatorNum.setVisibility(View.GONE);
                pageIndicators.setVisibility(View.VISIBLE);
                final int curPage = windowGroup.getCurrentPage();
                pageIndicators.setMultiSelectable(false);
                pageIndicators.setItemCount(pagesCount);
                pageIndicators.setSelectIndex(curPage);
                pageIndicators.requestLayout();
            }
        }
    }

    /**
     * Forwards the item to the fragment's stopRecording.
     */
    public final void bindSession(final PlayItem playItem){
        liveViewFragment.stopRecording(playItem);
    }

    /**
     * Forwards the multi-window flag to the fragment.
     */
    public final void setStreamState(final boolean isMulti){
        liveViewFragment.setMultiWindow(isMulti);
    }
    
    /**
     * The portrait bar becomes GONE in landscape, while the landscape bar becomes INVISIBLE in
     * portrait and keeps its layout space. The indicator drawable is set to match each
     * orientation.
     */
    public final void updateControlBar(){
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape()){
            landscapeControlBar.setVisibility(View.VISIBLE);
            landscapePageIndicatorFrame.setVisibility(View.VISIBLE);
            landscapePageIndicators.setItemDrawable(R.drawable.landscape_pageindicators_selector);
            controlBar.setVisibility(View.GONE);
        }else{
            controlBar.setVisibility(View.VISIBLE);
            pageIndicators.setItemDrawable(R.drawable.pageindicators_selector);
            landscapeControlBar.setVisibility(View.INVISIBLE);
            landscapePageIndicatorFrame.setVisibility(View.GONE);
        }
    }

    /**
     * setSplitFrameVisible
     * @param visible
     */
    public final void setSplitFrameVisible(final boolean visible){
        // Only the current orientation's split frame changes; the other one keeps its visibility.
        final boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
        if(visible){
            if(isLandscape){
                landscapeSplitPageFrame.setVisibility(View.VISIBLE);
            }else{
                splitPageFrame.setVisibility(View.VISIBLE);
            }
        }else{
            if(isLandscape){
                landscapeSplitPageFrame.setVisibility(View.GONE);
            }else{
                splitPageFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * showPortraitLayout
     */
    public final void showPortraitLayout(){

        // The final setTitleForOrientation(false) decides from the display info, not from this
        // method, so it takes the portrait branch only if the display reports portrait.
        int color = liveViewFragment.getActivity().getResources().getColor(R.color.bg_common_color);
        playContainer.setBackgroundColor(color);
        landscapeTitleLayout.setVisibility(View.GONE);
        landscapeToolbarContainer.setVisibility(View.GONE);
        landscapeControlBar.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
        setTitleForOrientation(false);
    }
    
    public final void showLandscapeLayout(){
        // Landscape uses a black background behind the video windows in place of the theme color
        // used in portrait.
        final int color = Color.rgb(0x00, 0x00, 0x00);
        playContainer.setBackgroundColor(color);
        titleLayout.setVisibility(View.GONE);
        toolbarContainer.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        landscapeTitleLayout.setVisibility(View.VISIBLE);
        landscapeToolbarContainer.setVisibility(View.VISIBLE);
        landscapeControlBar.setVisibility(View.VISIBLE);
        setTitleForOrientation(false);
    }
    
    public final Context getContext(){
        return liveViewFragment.getActivity();
    }
    
    /**
     * @return the fragment
     */
    public LiveViewFragment getFragment() {
        return liveViewFragment;
    }
    /**
     * Returns the fragment's multi-window flag; display orientation is not consulted.
     */
    public boolean isLandscape() {
        
        return liveViewFragment.isMultiWindow();
    }
    
    /**
     * @return the splitMode
     */
    public int getSplitMode() {
        return splitMode;
    }
    
    /**
     * @return the windowGroup
     */
    public WindowGroup getWindowGroupView() {
        return windowGroup;
    }

    /**
     * @return the landscapeQualityFrame
     */
    public LinearLayout getLandscapeQualityFrame() {
        return landscapeQualityFrame;
    }

    /**
     * @return the landscapePtzFrame
     */
    public LinearLayout getLandscapePtzFrame() {
        return landscapePtzFrame;
    }
    
    /**
     * @return the ptzFrame
     */
    public LinearLayout getPtzFrame() {
        return ptzFrame;
    }
    /**
     * Ids not listed leave splitMode unchanged, so the comparison below then only acts if
     * splitMode already differs from the window group's mode.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.landscape_page_one:
                splitMode = 1;
                selectLandscapeOne();
                break;
            case R.id.landscape_page_four:
                splitMode = 2;
                selectLandscapeFour();
                break;
            case R.id.landscape_page_nine:
                splitMode = 3;
                selectLandscapeNine();
                break;
            case R.id.landscape_page_sixteen:
                splitMode = 4;
                selectLandscapeSixteen();
                break;
            case R.id.liveview_page_one_img:
                splitMode = 1;
                selectPortraitOne();
                break;
            case R.id.liveview_page_four_img:
                splitMode = 2;
                selectPortraitFour();
                break;
            case R.id.liveview_page_nine_img:
                splitMode = 3;
                selectPortraitNine();
                break;
            case R.id.liveview_page_sixteen_img:
                splitMode = 4;
                selectPortraitSixteen();
                break;
        }

        // Apply and persist the new split mode, then rebuild the pages.
        if(splitMode != windowGroup.getWindowMode()){

            // The previous mode is recorded before setWindowMode overwrites it.
            windowGroup.setLastWindowMode(windowGroup.getWindowMode());
            windowGroup.setWindowMode(splitMode);
            // Saved so the chosen mode survives beyond this layout.
            AppPreferences.getInstance().setWindowMode(splitMode);
            // The pages are recomputed for the new mode; the page indicator shows the new count.
            updatePageCount(liveViewFragment.getWindowControl().refreshPages(liveViewFragment.isMultiWindow()));
            // In multi-window mode the page is not moved here.
            if(!liveViewFragment.isMultiWindow()){
                // The page is the selected window's index divided by the windows per page. For
                // example, window 10 in mode 2 (4 per page) gives page 2.
                final int curPage = liveViewFragment.getWindowControl().getActiveIndex()/(splitMode*splitMode);
                // Moves to the page that holds the active window under the new windows-per-page
                // count.
                liveViewFragment.getWindowControl().switchPage(curPage);

            }
        }

    }
    
    /**
     * Only the three landscape overlays are registered with this listener. Each one consumes the
     * event (true), and any other view returns false.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v == landscapeTitleLayout) {
            return true;
        } else if( v == landscapeToolbarContainer) {
            return true;
        } else if( v == landscapeControlBar) {
            return true;
        }
            return false;
    }

    /**
     * @return the qualityFrame
     */
    public LinearLayout getQualityFrame() {
        return qualityFrame;
    }

    /**
     * @return the landscapeDeleteButton
     */
    public ImageView getLandscapeDeleteButton() {
        return landscapeDeleteButton;
    }
    
    /**
     * @return the deleteButton
     */
    public ImageView getDeleteButton() {
        return deleteButton;
    }

    /**
     * The presenter reads both toolbars through these getters to register its click observers.
     */
    public Toolbar getPortraitToolbar() {
        return toolbarContainer.getToolbar();
    }

    public Toolbar getLandscapeToolbar() {
        return landscapeToolbarContainer.getToolbar();
    }

    /**
     * @return the rightButton
     */
    public ImageView getRightButton() {
        return rightButton;
    }
    
    /**
     * Starting playback acquires the fragment's wake lock, and onStopPlay releases it.
     */
    public final void onStartPlay(){
        liveViewFragment.acquireWakeLock();
    }
    public final void onStopPlay(){
        liveViewFragment.releaseWakeLock();
    }
    /**
     * Sound toggling is forwarded to the fragment's disableKeyguard2.
     */
    public final void onSoundToggle(){
        liveViewFragment.disableKeyguard2();
    }
    /**
     * Drag end shows the playback bar, while drag start calls the fragment's onFragmentHide.
     */
    public final void onWindowDragEnd(){
        liveViewFragment.showPlaybackBar();
    }
    public final void onWindowDragStart(){
        liveViewFragment.onFragmentHide();
    }
}
