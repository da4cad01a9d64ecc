/*
 * Drives the live-view quality panel: clear (main stream), fluent (sub stream) and custom buttons,
 * each in a portrait and a landscape copy. The toolbar's quality action toggles the panel through
 * ToolbarItemListener. onPlayerChanged decides whether that action is enabled and remembers the
 * playing camera. Clear and fluent switch the stream type through StreamControllerImpl and notify
 * the callback. Custom loads the stream settings and opens CustomQualityActivity for request 555.
 * Only the copy for the current orientation is updated, and setCallback must run before open,
 * close or a successful switch.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.streamconfig.StreamControllerImpl;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.LiveViewLayout;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.ViewUtils;

public final class QualityController implements View.OnClickListener{
	private QualityCallback callback;
	private LiveViewLayout liveView;
	/**
	 * Playing item whose quality can be tuned. It is reset on each player change and set only for
	 * a playing camera with a device config; ToolbarItemListener needs it non-null to toggle.
	 */
	PlayItem player;
	private boolean qualityOpen = false;

	private Toolbar portraitToolbar, landscapeToolbar;
	private LinearLayout portraitLayout, landscapeLayout;
	private AlwaysMarqueeTextView portraitClear, portraitFluent, portraitCustom;
	private AlwaysMarqueeTextView landscapeClear, landscapeFluent, landscapeCustom;
	private boolean hasSubStream = false;
	/**
	 * Channel of the last accepted player. refreshState and the button handlers read it, so they
	 * expect a player to have been accepted first.
	 */
	private CameraEntity config;
	private int selectedIndex;
	/**
	 * Set when the custom popup is launched; the owner reads it through isCustomRequested and
	 * resets it with clearCustomRequest.
	 */
	private boolean customRequested;
	
	/**
	 * Finds the three buttons in both orientation layouts, routes their clicks to onClick, and
	 * subscribes one shared listener to both toolbars.
	 */
	public QualityController(LiveViewLayout ui) {
		liveView = ui;

		portraitToolbar = ui.getPortraitToolbar();
		landscapeToolbar = ui.getLandscapeToolbar();
		
		portraitLayout = ui.getQualityFrame();
		landscapeLayout = ui.getLandscapeQualityFrame();
		
		portraitClear = (AlwaysMarqueeTextView)portraitLayout.findViewById(R.id.quality_clear);
		portraitClear.setOnClickListener(this);
		
		portraitFluent = (AlwaysMarqueeTextView)portraitLayout.findViewById(R.id.quality_fluent);
		portraitFluent.setOnClickListener(this);
		
		portraitCustom = (AlwaysMarqueeTextView)portraitLayout.findViewById(R.id.quality_custom);
		portraitCustom.setOnClickListener(this);
		
		landscapeLayout = ui.getLandscapeQualityFrame();
		landscapeClear = (AlwaysMarqueeTextView)landscapeLayout.findViewById(R.id.landscape_quality_clear_tv);
		landscapeClear.setOnClickListener(this);
		landscapeFluent = (AlwaysMarqueeTextView)landscapeLayout.findViewById(R.id.landscape_quality_fluent_tv);
		landscapeFluent.setOnClickListener(this);
		landscapeCustom = (AlwaysMarqueeTextView)landscapeLayout.findViewById(R.id.landscape_quality_custom_tv);
		landscapeCustom.setOnClickListener(this);
		
		ToolbarItemListener listener = new ToolbarItemListener(this);
		portraitToolbar.addObserver(listener);
		landscapeToolbar.addObserver(listener);
	}
	
	/**
	 * Only the layout for the current orientation changes; the other copy keeps its visibility.
	 */
	private void setLayoutShown(boolean show) {
		boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
		if (show) {
			if (isLandscape) {
				landscapeLayout.setVisibility(View.VISIBLE);
			} else {
				portraitLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (isLandscape) {
				landscapeLayout.setVisibility(View.GONE);
			} else {
				portraitLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * This helper and the two below each touch only the button for the current orientation.
	 */
	private void setClearSelected(boolean selected) {
		boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
		if (isLandscape) {
			landscapeClear.setSelected(selected);
		} else {
			portraitClear.setSelected(selected);
		}
	}
	
	private void setFluentSelected(boolean selected) {
		boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
		if (isLandscape) {
			landscapeFluent.setSelected(selected);
		} else {
			portraitFluent.setSelected(selected);
		}
	}
	
	private void setFluentEnabled(boolean enabled) {
		boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
		if (isLandscape) {
			landscapeFluent.setEnabled(enabled);
		} else {
			portraitFluent.setEnabled(enabled);
		}
	}
	
	protected final void toggle() {
		if (qualityOpen) { 
			close();
		}else {
			open();
		}
	}
	
	/**
	 * Resets player first. For a playing camera in group 3, or a service entity, the quality
	 * action is disabled and an open panel closed. For any other playing entity the action is
	 * enabled. A camera with a device config becomes the player, its resolutions are loaded, and
	 * an open panel is refreshed. When nothing plays, the action is enabled but an open panel is
	 * closed.
	 */
	public final void onPlayerChanged(PlayItem item) {
		player = null;
		if (item != null && item.getStatus() == PlayState.PLAYING) {
			BaseEntity info = item.deviceInfo;
			if (info instanceof CameraEntity && info.group == 3) {
				portraitToolbar.setActionEnabled(ToolbarAction.QUALITY, false);
				landscapeToolbar.setActionEnabled(ToolbarAction.QUALITY, false);
				if (qualityOpen) {
					close();
				}
			}else if (info instanceof ServiceEntity){
				portraitToolbar.setActionEnabled(ToolbarAction.QUALITY, false);
				landscapeToolbar.setActionEnabled(ToolbarAction.QUALITY, false);
				if (qualityOpen) {
					close();
				}
			}else {
				portraitToolbar.setActionEnabled(ToolbarAction.QUALITY, true);
				landscapeToolbar.setActionEnabled(ToolbarAction.QUALITY, true);
				if (item.deviceInfo instanceof CameraEntity && item.camera instanceof DeviceConfig) {
					player = item;
					DeviceConfig cfg = (DeviceConfig) item.camera;
					config = (CameraEntity) item.deviceInfo;
					// Resolutions are loaded before refreshState reads this channel's resolution
					// cache.
					StreamControllerImpl.getInstance().loadResolutions(cfg, config);
					if (qualityOpen) {
						refreshState();
					}
				}
			}
		}
		else {
			portraitToolbar.setActionEnabled(ToolbarAction.QUALITY, true);
			landscapeToolbar.setActionEnabled(ToolbarAction.QUALITY, true);
			if (qualityOpen) {
				close();
			}
		}
	}
	
	public final void setCallback(QualityCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * callback.onOpen runs before the panel is shown, so setCallback must have been called.
	 */
	public final void open() {
		callback.onOpen();
		qualityOpen = true;
		setLayoutShown(qualityOpen);
		portraitToolbar.setActionSelected(ToolbarAction.QUALITY, qualityOpen);
		landscapeToolbar.setActionSelected(ToolbarAction.QUALITY, qualityOpen);
		refreshState();
	}
	
	/**
	 * Unlike open, the callback hears of the close only after the panel is hidden.
	 */
	public final void close() {
		qualityOpen = false;
		setLayoutShown(qualityOpen);
		callback.onClose();
		portraitToolbar.setActionSelected(ToolbarAction.QUALITY, qualityOpen);
		landscapeToolbar.setActionSelected(ToolbarAction.QUALITY, qualityOpen);
	}

	public final boolean isOpen() {
		return qualityOpen;
	}
	
	/**
	 * Marks the button for the channel's current stream. Type 0 selects clear, and enables an
	 * unselected fluent only when a sub stream exists; otherwise fluent is disabled. Type 1
	 * selects fluent and clears clear. Any other type changes nothing.
	 */
	public final void refreshState() {
		selectedIndex = config.getType();
		hasSubStream = config.resolutionCache.dualStream;
		if (selectedIndex == 0) {
			setClearSelected(true);
			if (hasSubStream) {
				setFluentEnabled(true);
				setFluentSelected(false);
			}
			else {
				setFluentEnabled(false);
			}
		} else if (selectedIndex == 1) {
			setClearSelected(false);
			setFluentEnabled(true);
			setFluentSelected(true);
		}
	}
	
	public final boolean isCustomRequested() {
		return customRequested;
	}

	public final void clearCustomRequest() {
		customRequested = false;
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.quality_clear : 
			case R.id.landscape_quality_clear_tv : {
				// Switches only when the channel is on the sub stream, so tapping clear while
				// already on main does nothing. On failure a status message is shown over the
				// player.
				if (config.getType() == 1) {
					boolean success = StreamControllerImpl.getInstance().setStreamType(config, 0);
					if (success) {
						callback.onQualityChanged();
						setFluentSelected(false);
						setClearSelected(true);
					} else {
						ViewUtils.showStatusResource(player, player.camera.getTitle(), player.deviceInfo.label, R.string.kModifyQualityFail, true);
					}
				}
			} break;
			case R.id.quality_fluent : 
			case R.id.landscape_quality_fluent_tv : {
				// Mirror of clear: switches to the sub stream only from type 0.
				if (config.getType() == 0) {
					boolean success = StreamControllerImpl.getInstance().setStreamType(config, 1);
					if (success) {
						callback.onQualityChanged();
						setFluentSelected(true);
						setClearSelected(false);
					} else {
						ViewUtils.showStatusResource(player, player.camera.getTitle(), player.deviceInfo.label, R.string.kModifyQualityFail, true);
					}
				}
			} break;
			case R.id.quality_custom : 
			case R.id.landscape_quality_custom_tv : {
				// Loads the channel's stream settings before the popup opens. On failure, the
				// reporter's last error code is shown and nothing is launched.
				boolean success = StreamControllerImpl.getInstance().loadStreamSettings(config);
				if (success) {
					customRequested = true;
					Intent intent = new Intent();
					// These three extras let CustomQualityActivity find the same channel. Its 666
					// result comes back to the fragment under request code 555.
					intent.putExtra("device_db_id", ((DeviceConfig) player.camera).getId());
					intent.putExtra("channel_id", player.deviceInfo.index);
					intent.putExtra("channel_type", player.deviceInfo.group);
					intent.setClass(liveView.getContext(), CustomQualityActivity.class);
					liveView.getFragment().startActivityForResult(intent, 555);
					// Entry animation pairs with the exit animation CustomQualityActivity.finish
					// picks for the same orientation.
					if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
						((Activity)liveView.getContext()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					else
						((Activity)liveView.getContext()).overridePendingTransition(R.anim.popup_show,R.anim.popup_dismiss);
				} else {
					ViewUtils.showStatusText(player, player.camera.getTitle(), player.deviceInfo.label, ErrorReporter.getInstance().getErrorCode(), true);
				}
			} break;
		}
	}
}
