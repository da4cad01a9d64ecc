package com.evmevio.securityad.ui.control.liveview;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.core.message.CloudMessage;
import com.evmevio.securityad.core.message.MessageDispatcher;
import com.evmevio.securityad.core.message.MessageType;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.preview2.PreviewResultListener;
import com.evmevio.securityad.preview2.PreviewTask;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.PTZPopFrame;
import com.evmevio.securityad.ui.component.StateChangeListener;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.ToggleListener;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.wheel.NumberPicker;
import com.evmevio.securityad.ui.component.wheel.NumericWheelAdapter;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;

/**
 *
 * PTZ controller
 *
 */
public final class PtzController implements View.OnClickListener, PreviewResultListener, StateChangeListener, ToggleListener {
	/**
	 * Live view layout
	 */
	LiveViewLayout host;

	/**
	 * Saved window mode before enter into PTZ, restored after exit PTZ
	 */
	int savedWindowMode;

	/**
	 * Click listener for action button on toolbar
	 */
	private ActionClickListener toolbarListener;

	/**
	 * Play item currently under control
	 */
	PlayItem currentItem;

	/**
	 * Flag indicates PTZ is active
	 */
	boolean ptzActive = false;

	/**
	 * Flag indicates Auto PTZ is active
	 */
	private boolean autoActive = false;

	/**
	 * Flag indicates focal length panel is open
	 */
	private boolean focalPanelOpen = false;

	/**
	 * Flag indicates focus panel is open
	 */
	private boolean focusPanelOpen = false;

	/**
	 * Flag indicates aperture panel is open
	 */
	private boolean aperturePanelOpen = false;

	/**
	 * Flag indicates preset point panel is open
	 */
	private boolean presetPanelOpen = false;

	/**
	 * Touch listener for PTZ buttons
	 */
	private View.OnTouchListener touchListener;

	/**
	 * Listener for picker on preset frame
	 */
	private Callback pickerListener;

	/**
	 * Portrait toolbar
	 */
	Toolbar toolbarLeft;

	/**
	 * Landscape toolbar
	 */
	Toolbar toolbarRight;

	/**
	 * Portrait PTZ icon panel, contains all PTZ icons
	 */
	private LinearLayout ptzLayout;

	/**
	 * Portrait auto PTZ icon
	 */
	private ImageView autoIcon;

	/**
	 * Portrait focal length icon
	 */
	private ImageView focalLengthIcon;

	/**
	 * Portrait focus icon
	 */
	private ImageView focusIcon;

	/**
	 * Portrait aperture icon
	 */
	private ImageView apertureIcon;

	/**
	 * Portrait preset point icon
	 */
	private ImageView presetPointIcon;

	/**
	 * Landscape PTZ icon panel, contains all PTZ icons
	 */
	private LinearLayout landscapePtzLayout;

	/**
	 * Landscape auto PTZ icon
	 */
	private ImageButton landscapeAutoButton;

	/**
	 * Landscape focal length icon
	 */
	private ImageButton landscapeFocalLengthButton;

	/**
	 * Landscape focus icon
	 */
	private ImageButton landscapeFocusButton;

	/**
	 * Landscape aperture icon
	 */
	private ImageButton landscapeApertureButton;

	/**
	 * Landscape preset point icon
	 */
	private ImageButton landscapePresetButton;

	/**
	 * PTZ pop up panel frame
	 */
	private RelativeLayout popFrame;

	/**
	 * PTZ pop up panel
	 */
	private LinearLayout popPanel;

	/**
	 * Focal length add/subtract frame(container)
	 */
	private LinearLayout focalLengthFrame;

	/**
	 * Focal length add button
	 */
	private ImageButton focalLengthAdd;

	/**
	 * Focal length subtract button
	 */
	private ImageButton focalLengthSubtract;

	/**
	 * Focus add/subtract frame(container)
	 */
	private LinearLayout focusFrame;

	/**
	 * Focus add button
	 */
	private ImageButton focusAdd;

	/**
	 * Focus subtract button
	 */
	private ImageButton focusSubtract;

	/**
	 * Aperture add/subtract frame(container)
	 */
	private LinearLayout apertureFrame;

	/**
	 * Aperture add button
	 */
	private ImageButton apertureAdd;

	/**
	 * Aperture subtract button
	 */
	private ImageButton apertureSubtract;

	/**
	 * Preset point panel container, 3 hundreds/tens/ones pickers and set/delete/get buttons
	 */
	private LinearLayout presetFrame;

	/**
	 * Hundreds picker in preset panel
	 */
	NumberPicker hundredsPicker;

	/**
	 * TensPicker in preset panel
	 */
	NumberPicker tensPicker;

	/**
	 * OnesPicker in preset panel
	 */
	NumberPicker onesPicker;

	/**
	 * Get button of preset panel
	 */
	private Button presetGetButton;

	/**
	 * Set button of preset panel
	 */
	private Button presetSetButton;

	/**
	 * Delete button of preset panel
	 */
	private Button presetDelButton;

	/**
	 * Listener notified when PTZ starts and stops for an item
	 */
	ItemSessionListener sessionListener;

	/**
	 * Created on the constructing thread and used for delayed commands and for posting results
	 * back to it.
	 */
	private Handler handler;

	/**
	 * Number of pending delayed zoom commands
	 */
	static int pendingPtzCount = 0;

	/**
	 * Number of pending delayed arrow commands
	 */
	static int pendingArrowCount = 0;

	/**
	 * Constructor of PTZ controller
	 *
	 * @param host
	 *            {@link LiveViewLayout} instance
	 */
	public PtzController(LiveViewLayout host) {
		this.host = host;
		/**
		 * Click listener for action button of toolbar
		 */
		this.toolbarListener = new ActionClickListener() {
			@Override
			public void onActionClick(ActionImageButton button) {
				// Only the PTZ toolbar action counts, and only once an item has been bound.
				if (currentItem != null && (button.getItemData().action == ToolbarAction.PTZ)) {
					if (ptzActive) {// stop PTZ
						stopPtz();
					} else if (currentItem.getStatus() == PlayState.PLAYING) {// start PTZ
						// The window mode is saved before it is changed, so stopPtz can restore
						// it; a mode above 1 is forced to 1 for the session.
						savedWindowMode = host.getWindowGroupView().getWindowMode();
						sessionListener.startItem(currentItem);
						ptzActive = true;
						setPtzLayoutVisible(true);
						if (host.getWindowGroupView().getWindowMode() > 1) {
							host.getWindowGroupView().setWindowMode(1);
							host.getFragment().updateWindows();
						}
						toolbarLeft.setActionSelected(ToolbarAction.PTZ, true);
						toolbarRight.setActionSelected(ToolbarAction.PTZ, true);
						// Window touches are disabled during PTZ and re-enabled in stopPtz.
						host.getWindowGroupView().setIsTouchEnable(false);
					}
				}

			}
		};
		/**
		 * Touch listener for PTZ buttons
		 */
		this.touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch while auto PTZ is active first sends a stop for type 0.
				if (isAutoActive()) {
					sendPtzCommand(0, true, 4, currentItem);
				}
				PtzController outerClass = PtzController.this;
				int command = mapButtonToCommand(view.getId());
				// Down starts the mapped command with started false, and up stops it with started
				// true. Returning false lets the button keep its normal touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPtzCommand(command, false, 4, currentItem);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPtzCommand(command, true, 4, currentItem);
				}
				return false;
			}

		};

		pickerListener = new Callback() {

			@Override
			public void run() {
				// Wraps the three picker digits back into 1..256, since the wheels alone allow 000
				// to 299; for example 2,9,9 gives 299 and resets to 256, and 0,0,0 resets to 001.
				int currentNum = hundredsPicker.getCurrentItem() * 100 + tensPicker.getCurrentItem() * 10
						+ onesPicker.getCurrentItem();
				// Keeps the preset number within 1..256
				if (currentNum > 256) {
					hundredsPicker.setCurrentItem(2, true);
					tensPicker.setCurrentItem(5, true);
					onesPicker.setCurrentItem(6, true);
				} else if (currentNum <= 0) {
					hundredsPicker.setCurrentItem(0, true);
					tensPicker.setCurrentItem(0, true);
					onesPicker.setCurrentItem(1, true);
				}
			}
		};

		// Must be created before any command is scheduled; the constructor therefore runs on a
		// thread with a looper.
		this.handler = new Handler();

		toolbarLeft = host.getPortraitToolbar();
		toolbarRight = host.getLandscapeToolbar();

		toolbarLeft.addObserver(toolbarListener);
		toolbarRight.addObserver(toolbarListener);

		ptzLayout = host.getPtzFrame();

		autoIcon = (ImageView) ptzLayout.findViewById(R.id.ptz_auto);
		autoIcon.setOnClickListener(this);

		focalLengthIcon = (ImageView) ptzLayout.findViewById(R.id.ptz_focal_length);
		focalLengthIcon.setOnClickListener(this);

		focusIcon = (ImageView) ptzLayout.findViewById(R.id.ptz_focus);
		focusIcon.setOnClickListener(this);

		apertureIcon = (ImageView) ptzLayout.findViewById(R.id.ptz_aperture);
		apertureIcon.setOnClickListener(this);

		presetPointIcon = (ImageView) ptzLayout.findViewById(R.id.ptz_preset_point);
		presetPointIcon.setOnClickListener(this);

		landscapePtzLayout = host.getLandscapePtzFrame();

		landscapeAutoButton = (ImageButton) landscapePtzLayout.findViewById(R.id.landscape_ptz_auto_img);
		landscapeAutoButton.setOnClickListener(this);

		landscapeFocalLengthButton = (ImageButton) landscapePtzLayout
				.findViewById(R.id.landscape_ptz_focal_length_img);
		landscapeFocalLengthButton.setOnClickListener(this);

		landscapeFocusButton = (ImageButton) landscapePtzLayout.findViewById(R.id.landscape_ptz_focus_img);
		landscapeFocusButton.setOnClickListener(this);

		landscapeApertureButton = (ImageButton) landscapePtzLayout.findViewById(R.id.landscape_ptz_aperture_img);
		landscapeApertureButton.setOnClickListener(this);

		landscapePresetButton = (ImageButton) landscapePtzLayout.findViewById(R.id.landscape_ptz_preset_point_img);
		landscapePresetButton.setOnClickListener(this);

		popFrame = host.getPtzPopFrame();
		popFrame.setOnClickListener(this);
		popPanel = (LinearLayout) popFrame.findViewById(R.id.ptz_pop_panel);

		focalLengthFrame = (LinearLayout) popFrame.findViewById(R.id.ptz_pop_focal_length_frame);
		focalLengthAdd = (ImageButton) popFrame.findViewById(R.id.ptz_pop_focal_length_add);
		focalLengthSubtract = (ImageButton) popFrame.findViewById(R.id.ptz_pop_focal_length_subtract);
		focalLengthAdd.setOnTouchListener(touchListener);
		focalLengthSubtract.setOnTouchListener(touchListener);

		focusFrame = (LinearLayout) popFrame.findViewById(R.id.ptz_pop_focus_frame);
		focusAdd = (ImageButton) popFrame.findViewById(R.id.ptz_pop_focus_add);
		focusSubtract = (ImageButton) popFrame.findViewById(R.id.ptz_pop_focus_subtract);
		focusAdd.setOnTouchListener(touchListener);
		focusSubtract.setOnTouchListener(touchListener);

		apertureFrame = (LinearLayout) popFrame.findViewById(R.id.ptz_pop_aperture_frame);
		apertureAdd = (ImageButton) popFrame.findViewById(R.id.ptz_pop_aperture_add);
		apertureSubtract = (ImageButton) popFrame.findViewById(R.id.ptz_pop_aperture_subtract);
		apertureAdd.setOnTouchListener(touchListener);
		apertureSubtract.setOnTouchListener(touchListener);

		presetFrame = (LinearLayout) popFrame.findViewById(R.id.ptz_pop_preset_frame);
		hundredsPicker = (NumberPicker) popFrame.findViewById(R.id.hundred_picker_view);
		// The hundreds wheel shows only 0 to 2, which caps the raw value at 299 before clamping.
		hundredsPicker.setAdapter(new NumericWheelAdapter(0, 2, "%d"));
		hundredsPicker.setCyclic(true);
		hundredsPicker.setCallback(pickerListener);
		tensPicker = (NumberPicker) popFrame.findViewById(R.id.ten_picker_view);
		tensPicker.setAdapter(new NumericWheelAdapter(0, 9, "%d"));
		tensPicker.setCyclic(true);
		tensPicker.setCallback(pickerListener);
		onesPicker = (NumberPicker) popFrame.findViewById(R.id.one_picker_view);
		onesPicker.setAdapter(new NumericWheelAdapter(0, 9, "%d"));
		onesPicker.setCyclic(true);
		onesPicker.setCallback(pickerListener);

		presetGetButton = (Button) popFrame.findViewById(R.id.ptz_pop_preset_get);
		presetGetButton.setOnClickListener(this);

		presetSetButton = (Button) popFrame.findViewById(R.id.ptz_pop_preset_set);
		presetSetButton.setOnClickListener(this);

		presetDelButton = (Button) popFrame.findViewById(R.id.ptz_pop_preset_del);
		presetDelButton.setOnClickListener(this);
	}

	private void schedulePtzCommand(int command, PlayItem channel) {
		// Stops the zoom after one second; the pending counter makes sure only the last scheduled
		// stop is sent.
		handler.postDelayed(new DelayedPtzCommand(this, command, channel), 1000);
	}

	/**
	 * Schedules display update which displays the status of PTZ operation
	 *
	 * @param status
	 *            PTZ operation result or error code
	 */
	private void scheduleDisplayUpdate(final PlayItem item, final int status) {
		// Posted to the handler thread because results can arrive from a worker thread; the status
		// goes to the item that the command was sent for.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ViewUtils.showStatusText(item, item.camera.getTitle(), item.deviceInfo.label, status,
						true);
			}
		});
	}

	/**
	 * Resets state of pops up panel
	 */
	private void resetPopupState() {
		// Set all panels invisible
		setFocalPanelVisible(false);
		setFocusPanelVisible(false);
		setAperturePanelVisible(false);
		setPresetPanelVisible(false);
		// The open flags are cleared together with the views so the next icon click opens a panel
		// rather than closing it.
		focalPanelOpen = false;
		focusPanelOpen = false;
		aperturePanelOpen = false;
		presetPanelOpen = false;
		hidePopFrame();
	}

	/**
	 * Sends ptz command to camera according to the specified parameters
	 *
	 * @param ptzType
	 *            ptz type
	 * @param started
	 *            true to stop the operation, false to start it
	 * @param step
	 *            ptz step
	 * @param playItem
	 *            item whose play state is checked
	 */
	void sendPtzCommand(int ptzType, boolean started, int step, PlayItem playItem) {
		// Commands are dropped when the given item is not playing. The check uses playItem, but
		// the surface and view movement use currentItem.
		if (PlayState.PLAYING == playItem.getStatus()) {
			PreviewTask task = new PreviewTask(currentItem.container.getSurfaceView(), started, ptzType, step, this);
			CloudMessage message = new CloudMessage(MessageType.PTZ, false, task);
			ArrayList<CloudMessage> taskList = new ArrayList<CloudMessage>();
			taskList.add(message);
			MessageDispatcher.getInstance().dispatch(taskList);
			// Types 1 to 8 are directions and 9 and 10 are zoom in and out; other types only
			// dispatch the message, with no local view change.
			switch (ptzType) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// move the view in the direction
				currentItem.container.highlightDirectionArrow(started, ptzType);
				break;
			case 9:
			case 10:
				// zoom in/out the view
				currentItem.container.updateAddSubArrows(started, ptzType);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps resource ID of a button to PTZ type
	 *
	 * @param resId
	 *            resource ID of a button
	 * @return PTZ type
	 */
	private static int mapButtonToCommand(int resId) {
		// Returns -1 for any unknown ID; landscape IDs are not listed here.
		int command = -1;
		switch (resId) {
		case R.id.ptz_auto:
			command = 0;
			break;
		case R.id.ptz_pop_focal_length_add:
			command = 9;
			break;
		case R.id.ptz_pop_focal_length_subtract:
			command = 10;
			break;
		case R.id.ptz_pop_focus_add:
			command = 11;
			break;
		case R.id.ptz_pop_focus_subtract:
			command = 12;
			break;
		case R.id.ptz_pop_aperture_add:
			command = 13;
			break;
		case R.id.ptz_pop_aperture_subtract:
			command = 14;
			break;
		case R.id.ptz_pop_preset_set:
			command = 19;
			break;
		case R.id.ptz_pop_preset_del:
			command = 20;
			break;
		case R.id.ptz_pop_preset_get:
			command = 21;
			break;
		default:
			// Ignore other ID
			break;
		}
		return command;
	}

	/**
	 * Stops PTZ operation
	 */
	public final void stopPtz() {
		// Does nothing when no item is bound. The saved mode is restored only while the window
		// mode is still 1.
		if (currentItem != null) {
			if (host.getWindowGroupView().getWindowMode() == 1) {
				host.getWindowGroupView().setWindowMode(savedWindowMode);
				host.getFragment().updateWindows();
			}
			sessionListener.stopItem(currentItem);
			ptzActive = false;
			setPtzLayoutVisible(false);
			autoActive = false;
			setAutoSelected(false);
			resetPopupState();
			toolbarLeft.setActionSelected(ToolbarAction.PTZ, false);
			toolbarRight.setActionSelected(ToolbarAction.PTZ, false);
			host.getWindowGroupView().setIsTouchEnable(true);
		}
	}

	/**
	 * Saves window mode of live view
	 *
	 * @param windowMode
	 *            mode being saved
	 */
	public final void setSavedWindowMode(int windowMode) {
		savedWindowMode = windowMode;
	}

	@Override
	public final void onStateChanged(int command, boolean ptzStart, boolean schedule) {
		int ptzType;

		/**
		 * Stops auto PTZ if active
		 */
		if (autoActive) {
			sendPtzCommand(0, true, 4, currentItem);
		}
		// Maps arrow direction to PTZ type
		switch (command) {
		case 0:
			ptzType = 4;
			break;
		case 1:
			ptzType = 8;
			break;
		case 2:
			ptzType = 2;
			break;
		case 3:
			ptzType = 6;
			break;
		case 4:
			ptzType = 3;
			break;
		case 5:
			ptzType = 5;
			break;
		case 6:
			ptzType = 1;
			break;
		case 7:
			ptzType = 7;
			break;
		default:
			ptzType = -1;
			break;
		}
		// A scheduled call sends after one second, and only the last of several pending arrow
		// commands is sent.
		if (schedule) {
			handler.postDelayed(new DelayedArrowCommand(this, ptzType, ptzStart, this.currentItem), 1000);
		} else {
			sendPtzCommand(ptzType, ptzStart, 4, currentItem);
		}
	}

	@Override
	public final void onResult(int ptzType, boolean ptzStart, boolean schedule, final int result) {
		// A status is shown only for an immediate start.
		if (!schedule && !ptzStart) {
			scheduleDisplayUpdate(currentItem, result);
		}
		// An auto PTZ start marks auto active and a stop clears it, posted to the handler thread
		// to update the views.
		if (ptzType == 0 && schedule) {
			if (!ptzStart) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						setAutoSelected(true);
						setAutoActive(true);
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						setAutoSelected(false);
						setAutoActive(false);
					}
				});
			}
		}
	}

	/**
	 * Sets {@link ItemSessionListener} notified when PTZ starts and stops
	 *
	 * @param sessionListener
	 *            {@link ItemSessionListener} instance
	 */
	public final void setSessionListener(ItemSessionListener sessionListener) {
		this.sessionListener = sessionListener;
	}

	/**
	 * Binds PTZ controller with {@link PlayItem} to control its actions<br>
	 * When click action button on toolbar, PTZ button for the bind item will be operated
	 *
	 * @param item
	 *            {@link PlayItem} instance
	 */
	public final void bindItem(final PlayItem item) {
		this.currentItem = item;
		// PTZ is disabled for a playing camera in group 3. In every other case it is enabled, and
		// only the non-group-3 playing path wires the arrow and zoom listeners.
		if (item != null && item.getStatus() == PlayState.PLAYING) {
			if (item.deviceInfo instanceof CameraEntity
					&& item.deviceInfo.group == 3) {
				toolbarLeft.setActionEnabled(ToolbarAction.PTZ, false);
				toolbarRight.setActionEnabled(ToolbarAction.PTZ, false);
			} else {
				toolbarLeft.setActionEnabled(ToolbarAction.PTZ, true);
				toolbarRight.setActionEnabled(ToolbarAction.PTZ, true);
				PTZPopFrame frame = this.currentItem.container.getPTZPopFrame();
				frame.setOnArrowActionListener(this);
				frame.setOnZoomActionListener(this);
			}
		} else {
			toolbarLeft.setActionEnabled(ToolbarAction.PTZ, true);
			toolbarRight.setActionEnabled(ToolbarAction.PTZ, true);
		}
	}

	@Override
	public final void onToggled(boolean toggleAction) {
		if (autoActive) {
			sendPtzCommand(0, true, 4, currentItem);
		}
		int zoomAction;
		// True zooms in (9) and false zooms out (10); each starts now and schedules a stop one
		// second later.
		if (toggleAction) {
			zoomAction = 9;

			sendPtzCommand(zoomAction, false, 4, currentItem);
			// Schedules a delayed stop of the zoom in
			schedulePtzCommand(zoomAction, currentItem);
		} else {
			zoomAction = 10;
			sendPtzCommand(zoomAction, false, 4, currentItem);
			// Schedules a delayed stop of the zoom out
			schedulePtzCommand(zoomAction, currentItem);
		}
	}

	void hidePopFrame() {
		popFrame.setVisibility(View.GONE);
	}

	public final void setAutoSelected(boolean select) {
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			landscapeAutoButton.setSelected(select);
		} else {
			autoIcon.setSelected(select);
		}
	}

	public final void updatePopMargin() {
		int pos;
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			// Landscape uses a fixed margin, while portrait centres the pop panel over the split
			// grid. For example, screen 1000, item height 300 and split 2 give (1000 - 600 + 1) /
			// 2 = 200 in integer math, plus the portrait margin.
			pos = (int) host.getContext().getResources().getDimension(R.dimen.landscape_pop_frame_bottom_margin);
		} else {
			pos = ((CustomApplication.getInstance().getDisplayInfo().screenHeight - CustomApplication
					.getInstance().getDisplayInfo().windowHeight * host.getSplitMode() + (host.getSplitMode() - 1)) / 2)
					+ (int) host.getContext().getResources().getDimension(R.dimen.portrait_pop_frame_bottom_margin);
		}
		// Only the layout params field changes; no relayout is requested here.
		RelativeLayout.LayoutParams popParams = (RelativeLayout.LayoutParams) popPanel.getLayoutParams();
		popParams.bottomMargin = pos;
	}

	public final void setFocalPanelVisible(boolean visible) {
		// Showing a panel also shows the shared frame, but hiding it leaves the frame; callers
		// call hidePopFrame themselves.
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			focalLengthFrame.setVisibility(View.VISIBLE);
		} else {
			focalLengthFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			landscapeFocalLengthButton.setSelected(visible);
		} else {
			focalLengthIcon.setSelected(visible);
		}
	}

	public final int getSavedWindowMode() {
		return savedWindowMode;
	}

	public final void setFocusPanelVisible(boolean visible) {
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			focusFrame.setVisibility(View.VISIBLE);
		} else {
			focusFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			landscapeFocusButton.setSelected(visible);
		} else {
			focusIcon.setSelected(visible);
		}
	}

	public final void setAperturePanelVisible(boolean visible) {
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			apertureFrame.setVisibility(View.VISIBLE);
		} else {
			apertureFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			landscapeApertureButton.setSelected(visible);
		} else {
			apertureIcon.setSelected(visible);
		}
	}

	public final boolean isPtzActive() {
		return ptzActive;
	}

	public final void setPresetPanelVisible(boolean visible) {
		if (visible) {
			// Initial display the 001
			hundredsPicker.setCurrentItem(0, false);
			tensPicker.setCurrentItem(0, false);
			onesPicker.setCurrentItem(1, false);
			popFrame.setVisibility(View.VISIBLE);
			presetFrame.setVisibility(View.VISIBLE);
		} else {
			presetFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			landscapePresetButton.setSelected(visible);
		} else {
			presetPointIcon.setSelected(visible);
		}
	}

	public final boolean isAutoActive() {
		return autoActive;
	}

	public final boolean isFocalPanelOpen() {
		return focalPanelOpen;
	}

	public final void setPtzLayoutVisible(boolean visible) {
		// Only the layout for the current orientation changes, so a rotation during PTZ leaves the
		// other layout as it was.
		boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
		if (visible) {
			if (isLandscape) {
				landscapePtzLayout.setVisibility(View.VISIBLE);
			} else {
				ptzLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (isLandscape) {
				landscapePtzLayout.setVisibility(View.GONE);
			} else {
				ptzLayout.setVisibility(View.GONE);
			}
		}
	}

	public final boolean isFocusPanelOpen() {
		return focusPanelOpen;
	}

	public final void setAutoActive(boolean ptzStart) {
		autoActive = ptzStart;
	}

	public final boolean isAperturePanelOpen() {
		return aperturePanelOpen;
	}

	public final boolean isPresetPanelOpen() {
		return presetPanelOpen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.ptz_auto:
		case R.id.landscape_ptz_auto_img: {
			// Toggles auto PTZ: active sends a stop and inactive sends a start. autoActive changes
			// only when onResult reports back.
			if (autoActive) {
				sendPtzCommand(0, true, 4, currentItem);
			} else {
				sendPtzCommand(0, false, 4, currentItem);
			}
		}
			break;
		case R.id.ptz_focal_length:
		case R.id.landscape_ptz_focal_length_img: {
			if (focalPanelOpen) {
				setFocalPanelVisible(false);
				focalPanelOpen = false;
				hidePopFrame();
			} else {
				// Opening one panel first closes all the others, so at most one stays open.
				resetPopupState();
				setFocalPanelVisible(true);
				focalPanelOpen = true;
			}
		}
			break;
		case R.id.ptz_focus:
		case R.id.landscape_ptz_focus_img: {
			if (focusPanelOpen) {
				setFocusPanelVisible(false);
				focusPanelOpen = false;
				hidePopFrame();
			} else {
				resetPopupState();
				setFocusPanelVisible(true);
				focusPanelOpen = true;
			}
		}
			break;
		case R.id.ptz_aperture:
		case R.id.landscape_ptz_aperture_img: {
			if (aperturePanelOpen) {
				setAperturePanelVisible(false);
				aperturePanelOpen = false;
				hidePopFrame();
			} else {
				resetPopupState();
				setAperturePanelVisible(true);
				aperturePanelOpen = true;
			}
		}
			break;
		case R.id.ptz_preset_point:
		case R.id.landscape_ptz_preset_point_img:
			if (presetPanelOpen) {
				setPresetPanelVisible(false);
				presetPanelOpen = false;
				hidePopFrame();
			} else {
				resetPopupState();
				setPresetPanelVisible(true);
				presetPanelOpen = true;
			}
			break;
		case R.id.ptz_pop_frame:
			resetPopupState();
			break;
		case R.id.ptz_pop_preset_get:
		case R.id.ptz_pop_preset_del:
		case R.id.ptz_pop_preset_set: {
			final int presetNumber = hundredsPicker.getCurrentItem() * 100 + tensPicker.getCurrentItem() * 10
					+ onesPicker.getCurrentItem();
			// The number must be in 1..256; otherwise a range toast is shown and nothing is sent.
			if (presetNumber > 0 && presetNumber <= 256) {
				if (autoActive) {
					sendPtzCommand(0, true, 4, currentItem);
				}
				final int ptzCommand = mapButtonToCommand(view.getId());
				if (PlayState.PLAYING == currentItem.getStatus()) {
					// The preset command is sent on a new thread; on failure the error code is
					// shown through the handler.
					final PlayItem item = currentItem;
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (!PlayerManager.getInstance().ptzPreset(
									item.container.getSurfaceView(), ptzCommand, presetNumber)) {
								int errorCode = ErrorReporter.getInstance().getErrorCode();
								scheduleDisplayUpdate(item, errorCode);
							}
						}
					}).start();
				}
			} else {
				ToastHelper.showToast(host.getContext(), R.string.kPresetPositionRange);
			}
		}
			break;
		default:
			// ignore other views
			break;
		}

	}
}
