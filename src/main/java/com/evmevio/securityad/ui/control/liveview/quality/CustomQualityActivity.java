/*
 * Popup where the user edits resolution, frame rate and bitrate for one camera channel's main or
 * sub stream. onCreate finds the channel from ids in the launching intent and copies its current
 * stream settings into one QualitySettings per stream. It then wires the dialog and the click
 * handlers. buildOptions turns the chosen stream's settings into four expandable groups (stream,
 * resolution, frame rate, bitrate) that the adapter shows. The child-click handler edits
 * qualitySettings and calls buildOptions again. Every way out sets result 666, and only the
 * confirm dialog attaches the chosen settings.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ResolutionCache;
import com.evmevio.securityad.entity.stream.StreamSettings;
import com.evmevio.securityad.ui.control.main.RootMenuController;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;

import java.util.ArrayList;
import java.util.List;

public class CustomQualityActivity extends Activity{
	private View mainLayout;
	private RelativeLayout topLayout;
	private RelativeLayout qualityLayout;
	private View rightLayout;
	private TextView confirmButton;
	// 0 for the main stream, 1 for the sub stream
	int streamType;

	ExpandableListView qualityList;
	/**
	 * Confirmation dialog built once in onCreate; the confirm button shows it, and its positive
	 * button returns the result.
	 */
	AlertDialog dialog;
	
	QualityExpandableAdapter adapter;
	/**
	 * Groups the adapter displays. buildOptions clears and refills this same list in place, so the
	 * adapter keeps reading the current contents.
	 */
	List<QualityGroup> items = new ArrayList<QualityGroup>();
	/**
	 * Channel being edited. It stays null when an intent id is missing or negative, or when no
	 * channel matches, and then no list or button handlers are wired.
	 */
	CameraEntity channel;
	
	/**
	 * Index 0 holds main stream settings and index 1 sub stream settings. Slot 1 is filled only
	 * when the channel's resolution cache reports dual streams.
	 */
	QualitySettings qualitySettings[] = new QualitySettings[2];
	
	/**
	 * Sizes the root view for the current orientation. In landscape the window goes full screen,
	 * the root width is set to the display height in pixels, and the list area's height is set to
	 * that width. For example, a 1920x1080 landscape display gives a root 1080 wide. In portrait
	 * the root fills its parent and the list area height comes from a fixed dimension.
	 */
	private void applyLayout() {
		ViewGroup.LayoutParams portraitRootLayoutParams = mainLayout
				.getLayoutParams();
		ViewGroup.LayoutParams portraitTopLayoutParams = qualityLayout.getLayoutParams();
		
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			portraitRootLayoutParams.width = getResources().getDisplayMetrics().heightPixels;
			portraitRootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			portraitTopLayoutParams.height = portraitRootLayoutParams.width;
		} else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			portraitRootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			portraitRootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			portraitTopLayoutParams.height = (int)getResources().getDimension(R.dimen.custom_quality_layout_height);
		}
		mainLayout.setLayoutParams(portraitRootLayoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The layout is sized before the channel lookup, so the frame is correct even when no
		// channel is found.
		setContentView(R.layout.quality_custom_pop_frame);
		mainLayout = findViewById(R.id.main_layout);
		qualityLayout=(RelativeLayout) findViewById(R.id.custom_quality_layout);
		applyLayout();
		// Missing extras default to -1, which the check below treats as no channel.
		long id = getIntent().getLongExtra("device_db_id", -1L);
		int index = getIntent().getIntExtra("channel_id", -1);
		int group = getIntent().getIntExtra("channel_type", -1);
	
		if (id >= 0 && index >= 0 && group >= 0) {
			channel = ChannelManagerImpl.getInstance().getChannelById(id).findChannel(group, index);
			
			if (channel != null) {
				topLayout=(RelativeLayout) findViewById(R.id.top_layout);
				rightLayout=(View)findViewById(R.id.right_layout);
				
				adapter = new QualityExpandableAdapter(this, items);
				
				qualityList=(ExpandableListView)findViewById(R.id.quality_custom_expandablelistview);
				qualityList.setAdapter(adapter);
				
				confirmButton=(TextView)findViewById(R.id.custom_quality_confirm_btn);
				// Built once and reused on every tap of the confirm button.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.kPrompt));
				builder.setMessage(R.string.kCustomizeQuality);
				builder.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(this));
				builder.setNegativeButton(R.string.kCancel, new CancelClickListener(this));
				builder.setNegativeButton(R.string.kCancel, null);
				dialog = builder.create();
			
				qualityList.setOnGroupExpandListener(new GroupExpandListener(this));
				qualityList.setOnChildClickListener(new ChildClickListener(this));
				
				confirmButton.setOnClickListener(new ShowDialogClickListener(this));
				topLayout.setOnClickListener(new ExitClickListener(this));
			
				rightLayout.setOnClickListener(new CloseClickListener(this));
				
				// Seed slot 0 from the channel's current main stream settings. The bitrate name is
				// kept so buildOptions can show it when no listed bitrate matches the stored
				// index.
				StreamSettings ss = channel.streamSettings;
				QualitySettings ms = new QualitySettings();
				ms.setType(0);
				ms.setResolution(ss.getResolution(0).getIndex());
				ms.setFrameRate(ss.getFrameRate(0).getIndex());
				ms.setBitrate(ss.getBitrate(0).getIndex());
				ms.setName(ss.getBitrate(0).getName());
				qualitySettings[0] = ms;
				
				// Slot 1 is filled only for dual-stream channels, matching the sub stream option
				// that buildOptions offers.
				if (channel.resolutionCache.dualStream) {
					QualitySettings ss1 = new QualitySettings();
					ss1.setType(1);
					ss1.setResolution(ss.getResolution(1).getIndex());
					ss1.setFrameRate(ss.getFrameRate(1).getIndex());
					ss1.setBitrate(ss.getBitrate(1).getIndex());
					ss1.setName(ss.getBitrate(1).getName());
					qualitySettings[1] = ss1;
				}
				// Start on whichever stream the channel uses now: type 1 shows the sub stream
				// settings, any other type the main ones.
				streamType = channel.getType();
				buildOptions(1 == streamType ? qualitySettings[1] : qualitySettings[0]);
			}
		}
		// Registered whether or not a channel was found; onDestroy removes it again.
		ActivityTracker.getInstance().addActivity(this);
	}
	
	
	/**
	 * Rebuilds the four groups from one stream's settings. Each group lists the choices for the
	 * settings' type and marks the one whose index equals the stored index, using that name as the
	 * group's summary. Frame rates and bitrates come from the selected resolution, so changing
	 * resolution changes the lists below it. When the channel has no resolution cache, items is
	 * still cleared but nothing is added and the adapter is not notified.
	 */
	final void buildOptions(QualitySettings settings) {
		int type = settings.getType();
		int res = settings.getResolution();
		int fps = settings.getFrameRate();
		int br = settings.getBitrate();
		String bitRateName = settings.getName();
		
		items.clear();
		
		List<QualityOption> options = new ArrayList<QualityOption>();
		
		ResolutionCache cache = channel.resolutionCache;
		
		String selectedStreamName = "";
		
		if (cache != null) {
			String streamName = getString(R.string.kMainStream);
			QualityOption id = new QualityOption(QualityCategory.STREAM, 0, streamName);
			options.add(id);
			if (cache.dualStream) {
				String secName = getString(R.string.kSubStream);
				QualityOption sub = new QualityOption(QualityCategory.STREAM, 1, secName);
				options.add(sub);
				
				// The main option is always offered, and the sub option only for dual-stream
				// channels. Type 1 marks sub; otherwise main is marked.
				if (1 == type) {
					sub.selected = true;
					selectedStreamName = secName;
				}
				else {
					id.selected = true;
					selectedStreamName = streamName;
				}
			}
			else {
				id.selected = true;
				selectedStreamName = streamName;
			}
			
			QualityGroup streamSection = new QualityGroup(getString(R.string.kStreamType), selectedStreamName, QualityCategory.STREAM, options);
			items.add(streamSection);
			
			String selectedResName = "";
			com.mobile.streamconfig.Resolution selectedRes = null;
				
			options = new ArrayList<QualityOption>();
			// Resolutions come from the sub list for type 1 and the main list otherwise. For
			// example, a stored resolution of 2 marks only the option with index 2, and that
			// resolution drives the next two groups.
			if (1 == type) {
				com.mobile.streamconfig.Resolution[] subres = cache.getSubResolutions();
				for (com.mobile.streamconfig.Resolution resolution : subres) {
					QualityOption resOption = new QualityOption(QualityCategory.RESOLUTION, resolution.getIndex(), resolution.getName());
					if (resolution.getIndex() == res) {
						resOption.selected = true;
						selectedResName = resolution.getName();
						selectedRes = resolution;
					}
					else {
						resOption.selected = false;
					}
					options.add(resOption);
				}
			}
			else {
				com.mobile.streamconfig.Resolution[] mainres = cache.getMainResolutions();
				for (com.mobile.streamconfig.Resolution resolution : mainres) {
					QualityOption resOption = new QualityOption(QualityCategory.RESOLUTION, resolution.getIndex(), resolution.getName());
					if (resolution.getIndex() == res) {
						resOption.selected = true;
						selectedResName = resolution.getName();
						selectedRes = resolution;
					}
					else {
						resOption.selected = false;
					}
					options.add(resOption);
				}
			}
			
			QualityGroup resSection = new QualityGroup(getString(R.string.kResolution), selectedResName, QualityCategory.RESOLUTION, options);
			items.add(resSection);
			
			String selectedFps = "";
			options = new ArrayList<QualityOption>();
			if (1 == type) {
				// Frame rates are those offered by the resolution marked above.
				for (FrameRate frame : selectedRes.getFrameRates()) {
					QualityOption frameOption = new QualityOption(QualityCategory.FRAMERATE, frame.getIndex(), frame.getName());
					if (frame.getIndex() == fps) {
						frameOption.selected = true;
						selectedFps = frameOption.name;
					}
					else {
						frameOption.selected = false;
					}
					options.add(frameOption);
				}
			}
			else {
				for (FrameRate frame : selectedRes.getFrameRates()) {
					QualityOption frameOption = new QualityOption(QualityCategory.FRAMERATE, frame.getIndex(), frame.getName());
					if (frame.getIndex() == fps) {
						frameOption.selected = true;
						selectedFps = frameOption.name;
					}
					else {
						frameOption.selected = false;
					}
					options.add(frameOption);
				}
			}
			
			QualityGroup frameSection = new QualityGroup(getString(R.string.kFrameRate), selectedFps, QualityCategory.FRAMERATE, options);
			items.add(frameSection);
			
			String selectedBrName = "";
			options = new ArrayList<QualityOption>();
			if (1 == type) {
				for (Bitrate bitrate : selectedRes.getBitrates()) {
					QualityOption brOption = new QualityOption(QualityCategory.BITRATE, bitrate.getIndex(), bitrate.getName());
					if (bitrate.getIndex() == br) {
						brOption.selected = true;
						selectedBrName = brOption.name;
					}
					else {
						brOption.selected = false;
					}
					options.add(brOption);
				}
				// When the stored bitrate index matches no listed bitrate, the summary falls back
				// to the name saved in the settings.
				if ("".equals(selectedBrName)) {
					selectedBrName = bitRateName;
				}
			}
			else {
				for (Bitrate bitrate : selectedRes.getBitrates()) {
					QualityOption brOption = new QualityOption(QualityCategory.BITRATE, bitrate.getIndex(), bitrate.getName());
					if (bitrate.getIndex() == br) {
						brOption.selected = true;
						selectedBrName = brOption.name;
					}
					else {
						brOption.selected = false;
					}
					options.add(brOption);
				}
				if ("".equals(selectedBrName)) {
					selectedBrName = bitRateName;
				}
			}
			
			QualityGroup brSection = new QualityGroup(getString(R.string.kBitrate), selectedBrName, QualityCategory.BITRATE, options);
			items.add(brSection);
			// Notify once, after all four groups are added, so the list redraws with the new
			// contents.
			adapter.notifyDataSetChanged();

			// Collapse every group so a rebuild after a tap shows only the group summaries.
			for (int i = 0; i < items.size(); i ++)
			{
				qualityList.collapseGroup(i);
			}
		}
	}
	
	/**
	 * Hides the shared mask shown in onStart. It picks the exit animation that pairs with the
	 * entry animation QualityController uses for the same orientation.
	 */
	@Override
	public void finish() {
		RootMenuController.maskLayout.setVisibility(View.GONE);
		super.finish();
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else {
			overridePendingTransition(R.anim.popup_show,R.anim.popup_dismiss);
		}
	}
	
	/**
	 * Back closes the popup with result 666 and no data.
	 */
	@Override
	public void onBackPressed() {
		setResult(666);
		finish();
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Re-apply the orientation-specific sizes and the full-screen flag for the new
    	// configuration.
    	applyLayout();
        super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onDestroy() {
		// Unregisters from the tracker it joined in onCreate.
		super.onDestroy();
		ActivityTracker.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		// The popup closes itself whenever it leaves the foreground.
		RootMenuController.maskLayout.setVisibility(View.GONE);
		// Finishing in onPause means the popup is never restored after the user leaves it. The
		// caller has to open it again, and gets 666 like every other way out (unless a way out
		// already set its result).
		if (!isFinishing()) {
			setResult(666);
		}
		// Calls the superclass finish directly, skipping the override above, so no exit animation
		// is chosen on this path.
		super.finish();
		super.onPause();
	}

	@Override
	protected void onStart() {
		// The mask behind the popup appears when it starts and is hidden by finish or onPause.
		RootMenuController.maskLayout.setBackgroundColor(getResources().getColor(R.color.mask_bg));
		RootMenuController.maskLayout.setVisibility(View.VISIBLE);
		super.onStart();
	};
}
