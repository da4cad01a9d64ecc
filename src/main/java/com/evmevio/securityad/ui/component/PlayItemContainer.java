/*
 * Holds the child views of one video playback window and tracks where that window sits, by screen,
 * row, column, rectangle and serial number. initViews looks up every child view once and stores it
 * in a field. The getters then hand those views to callers, and the arrow methods animate the pan
 * and zoom indicators. initViews must run after the children have been inflated and before any
 * getter or arrow method is called. Until then every view field is null, and the arrow methods
 * would throw.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;

public class PlayItemContainer extends LinearLayout {
	
	public static String TAG = "LiveViewItemContainer"; 
	 
	private TextView windowInfoText; 
	private CustomSurfaceView surfaceView; 
	private ProgressBar progressBar; 
	private ImageView flashImageView; 
	private ImageView refreshImageView;
	private RelativeLayout allArrowFrame;	//liveview_arrow_all_container
	private ImageView addChannelImageView;
	
	/**
	 * highlightDirectionArrow fills this array in the order shown, so arrow serial n (1 to 8) maps
	 * to index n-1.
	 */
	private ImageView[] directionArrows = new ImageView[8];  //arrow_up, arrow_down, arrow_left, arrow_right, arrow_left_up, arrow_left_down, arrow_right_up, arrow_right_down
	private ImageView[] addArrows = new ImageView[4];	// arrow_add_left_down, arrow_add_left_up, arrow_add_right_down, arrow_add_right_up
	private ImageView[] subArrows = new ImageView[4];	// arrow_sub_left_down, arrow_sub_left_up, arrow_sub_right_down, arrow_sub_right_up
	private RelativeLayout arrowAddFrame;	//arrow_add_frame
	private RelativeLayout arrowSubFrame;	//arrow_sub_frame
	private WindowLinearLayout windowLayout;
	private LinearLayout windowSurfaceViewBG;
	private PTZPopFrame ptzPopFrame;
	private LinearLayout recordFrame;
	
	/**
	 * Stays at -1 until setWindowSerial is called.
	 */
	private int windowSerial = -1;
	private boolean havePlayingChannel = false;
	
	private boolean isFromMultiToOneByDoubleClick;
	
	/**
	 * Each index starts at 0, and the setters store the value without checking its range.
	 */
	private int screenIndex = 0; //屏幕的个数从0开始计算.
	private int rowIndex = 0;
	private int columnIndex = 0;
	/**
	 * Final, so setCGRect copies values into this one instance instead of replacing it. getCGRect
	 * returns this same instance, so any change a caller makes to it changes this container's
	 * rectangle too.
	 */
	private final CGRect cgRect = new CGRect();
	
	public PlayItemContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayItemContainer(Context context) {
		super(context);
	}
	
	/**
	 * Each cast assumes the view in the layout has that type, or the call throws
	 * ClassCastException. An id that is not found leaves its field null, and later calls that use
	 * that field throw.
	 */
	public final void initViews(){
		windowInfoText = (TextView)findViewById(R.id.window_bottom_textview);
		surfaceView = (CustomSurfaceView)findViewById(R.id.window_surfaceview); 
		progressBar = (ProgressBar)findViewById(R.id.window_progressbar); 
		flashImageView = (ImageView)findViewById(R.id.window_flash_imageview);
		refreshImageView = (ImageView)findViewById(R.id.window_refresh_imageview);
		addChannelImageView = (ImageView) findViewById(R.id.window_addchannel_imageview);
		windowLayout = (WindowLinearLayout)findViewById(R.id.window_surface_infotext_layout); 
		windowSurfaceViewBG = (LinearLayout)findViewById(R.id.window_surfaceview_bg);
		recordFrame = (LinearLayout)findViewById(R.id.window_record_frame);
		allArrowFrame = (RelativeLayout) findViewById(R.id.liveview_arrow_all_container);
		ptzPopFrame = (PTZPopFrame)findViewById(R.id.liveview_ptz_control_frame);
		// 八方向移动
		arrowAddFrame = (RelativeLayout) findViewById(R.id.arrow_add_frame);
		arrowSubFrame = (RelativeLayout) findViewById(R.id.arrow_sub_frame);
		// The array order here sets the mapping that highlightDirectionArrow relies on.
		directionArrows[0] = (ImageView) findViewById(R.id.arrow_up); 
		directionArrows[1] = (ImageView) findViewById(R.id.arrow_down); 
		directionArrows[2] = (ImageView) findViewById(R.id.arrow_left);
		directionArrows[3] = (ImageView) findViewById(R.id.arrow_right);
		directionArrows[4] = (ImageView) findViewById(R.id.arrow_left_up);
		directionArrows[5] = (ImageView) findViewById(R.id.arrow_left_down);
		directionArrows[6] = (ImageView) findViewById(R.id.arrow_right_up);
		directionArrows[7] = (ImageView) findViewById(R.id.arrow_right_down);
		// 变焦
		addArrows[0] = (ImageView) findViewById(R.id.arrow_add_left_down);
		addArrows[1] = (ImageView) findViewById(R.id.arrow_add_left_up);
		addArrows[2] = (ImageView) findViewById(R.id.arrow_add_right_down);
		addArrows[3] = (ImageView) findViewById(R.id.arrow_add_right_up);
		// 变倍
		subArrows[0] = (ImageView) findViewById(R.id.arrow_sub_left_down);
		subArrows[1] = (ImageView) findViewById(R.id.arrow_sub_left_up);
		subArrows[2] = (ImageView) findViewById(R.id.arrow_sub_right_down);
		subArrows[3] = (ImageView) findViewById(R.id.arrow_sub_right_up);
	}	
 
	/**
	 * When isHandOff is false, only the arrow at index highlightArrowSerial-1 is shown and
	 * animated, and the other seven are stopped and hidden. For example, serial 3 gives index 2,
	 * which is arrow_left. Any serial outside 1 to 8 matches no index, so all eight arrows end up
	 * hidden. When isHandOff is true, all eight are stopped and hidden. Each arrow's background
	 * must be an AnimationDrawable, or the cast throws.
	 */
	public final void highlightDirectionArrow(boolean isHandOff, int highlightArrowSerial){
		if(!isHandOff){
			for(int i=0; i <= 7; i++){
				if(i == highlightArrowSerial - 1){
					// The arrow is made visible before its animation starts. On every other arrow
					// the animation is stopped before it is hidden.
					directionArrows[i].setVisibility(View.VISIBLE); 
					((AnimationDrawable)directionArrows[i].getBackground()).start();
				}
				else{ 
					((AnimationDrawable)directionArrows[i].getBackground()).stop();
					directionArrows[i].setVisibility(View.INVISIBLE); 
				}
				 
			}
		}
		else{
			for(int i=0; i <= 7; i++){
				((AnimationDrawable)directionArrows[i].getBackground()).stop();
				directionArrows[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	// addOrSubType 9 selects the add (zoom in) arrows, any other value the sub arrows
	public final void updateAddSubArrows(boolean isHandOff, int addOrSubType){
		// While the hand is on the control, the opposite group's arrows are stopped and its frame
		// is hidden before this group's frame is shown. This keeps only one zoom group animating
		// at a time.
		if(!isHandOff){
			if(9 == addOrSubType){
				
				for(int i = 0; i < subArrows.length; i++){ 
					((AnimationDrawable)subArrows[i].getBackground()).stop();
					subArrows[i].setVisibility(View.INVISIBLE); 
				}
				arrowSubFrame.setVisibility(View.INVISIBLE);
				arrowAddFrame.setVisibility(View.VISIBLE); 
				
				
				for(int i = 0; i < addArrows.length; i++){
					addArrows[i].setVisibility(View.VISIBLE);  
   					((AnimationDrawable)addArrows[i].getBackground()).start();
				}
				
			}
			else{
				
				for(int i = 0; i < addArrows.length; i++){
					((AnimationDrawable)addArrows[i].getBackground()).stop();
					addArrows[i].setVisibility(View.INVISIBLE); 
				}
				arrowAddFrame.setVisibility(View.INVISIBLE);
				arrowSubFrame.setVisibility(View.VISIBLE); 
				
				
				for(int i = 0; i < subArrows.length; i++){ 
					subArrows[i].setVisibility(View.VISIBLE);  
   					((AnimationDrawable)subArrows[i].getBackground()).start();
				}
			}
		}
		else{
			// On hand-off, only the group that the type selects is stopped and hidden. The other
			// group's arrows and frame keep whatever state they already had.
			if(9 == addOrSubType){
				for(int i = 0; i < addArrows.length; i++){ 
					((AnimationDrawable)addArrows[i].getBackground()).stop();
					addArrows[i].setVisibility(View.INVISIBLE);
				}
				arrowAddFrame.setVisibility(View.INVISIBLE);
			}
			else{
				for(int i = 0; i < subArrows.length; i++){ 
					((AnimationDrawable)subArrows[i].getBackground()).stop();
					subArrows[i].setVisibility(View.INVISIBLE);
				}
				arrowSubFrame.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public WindowLinearLayout getWindowLayout() {
		return windowLayout;
	}
	
	public ProgressBar getProgressBar(){
		return progressBar;
	} 
	
	public ImageView getFlashImageView() {
		return flashImageView;
	}

	/**
	 * INVISIBLE keeps the frame's space in the layout, unlike GONE.
	 */
	public void setRecordFrameVisible(boolean isVisible){
		if(isVisible){
			recordFrame.setVisibility(View.VISIBLE);
		}else{
			recordFrame.setVisibility(View.INVISIBLE);
		}
	}
	
	public LinearLayout getWindowSurfaceViewBG(){
		return windowSurfaceViewBG;
	}
	


	public RelativeLayout getAllArrowFrame() {
		return allArrowFrame;
	}

	public PTZPopFrame getPTZPopFrame() {
		return ptzPopFrame;
	}

	public ImageView getRefreshImageView() {
		return refreshImageView;
	}

	
	public ImageView getAddChannelImageView() { 
		return addChannelImageView;
	}

	public TextView getWindowInfoText() {
		return windowInfoText;
	}

	public CustomSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setHavePlayingChannel(boolean isBig) {
		this.havePlayingChannel = isBig;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	/**
	 * Copies the four edges into the internal rectangle, so later changes to the argument do not
	 * affect this container. A null argument throws NullPointerException.
	 */
	public void setCGRect(CGRect cgRect) {
		this.cgRect.left = cgRect.left;
		this.cgRect.right = cgRect.right;
		this.cgRect.top = cgRect.top;
		this.cgRect.bottom = cgRect.bottom;
	}
	
	public CGRect getCGRect() {
		return cgRect;
	}

	/**
	 * Returns -1 if setWindowSerial has never been called.
	 */
	public int getWindowSerial() {
		return windowSerial;
	}

	public void setWindowSerial(int windowSerial) {
		this.windowSerial = windowSerial;
	}
	
	public final boolean isHavePlayingChannel() {
		return havePlayingChannel;
	}

	public void setIsFromMultiToOneByDoubleClick(
			boolean is2MultiToOneByDoubleClick) {
		this.isFromMultiToOneByDoubleClick = is2MultiToOneByDoubleClick;
	}

}
