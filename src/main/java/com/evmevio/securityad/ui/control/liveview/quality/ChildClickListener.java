/*
 * Handles a tap on an option inside the quality list. It reads the tapped option's index from the
 * activity's group list and writes it into the settings of the stream being edited: slot 1 when
 * streamType is 1, slot 0 otherwise. It then calls buildOptions, which rebuilds all four groups
 * from those settings and collapses them.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final CustomQualityActivity activity;
	ChildClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		QualityGroup section = activity.items.get(groupPosition);
		QualityOption option;
		// Each case reads the index stored on the tapped QualityOption, not its position, so list
		// order does not matter.
		switch(section.category) {
		case STREAM: {
			int index = section.children.get(childPosition).index;
			activity.streamType = index;
			// Picking a stream only switches which stored slot is shown; the other slot keeps its
			// edits, so switching back shows them again.
			activity.buildOptions(1 == activity.streamType ? activity.qualitySettings[1] : activity.qualitySettings[0]);
		}
			break;
		// For example, with streamType 1 and a tapped option of index 3, slot 1's resolution
		// becomes 3 and the lists are rebuilt from slot 1. Frame rates and bitrates are then taken
		// from the new resolution.
		case RESOLUTION: {
			option = activity.items.get(groupPosition).children.get(childPosition);
			int resId = option.index;
			QualitySettings quality;
			if (1 == activity.streamType) {
				activity.qualitySettings[1].setResolution(resId);
				quality=activity.qualitySettings[1];
			} else {
				activity.qualitySettings[0].setResolution(resId);
				quality=activity.qualitySettings[0];
			}
			activity.buildOptions(quality);
		}	
			break;
		case FRAMERATE: { 
			int index = section.children.get(childPosition).index;
			QualitySettings quality;
			if (1 == activity.streamType) {
				activity.qualitySettings[1].setFrameRate(index);
				quality=activity.qualitySettings[1];
			} else {
				activity.qualitySettings[0].setFrameRate(index);
				quality=activity.qualitySettings[0];
			}
			activity.buildOptions(quality);
		}
			break;
		case BITRATE: {
			int index = section.children.get(childPosition).index;
			QualitySettings quality;
			if (1 == activity.streamType) {
				activity.qualitySettings[1].setBitrate(index);
				quality=activity.qualitySettings[1];
			}else  {
				activity.qualitySettings[0].setBitrate(index);
				quality=activity.qualitySettings[0];
			}
			activity.buildOptions(quality);
		}
			break;

		}
		// Returning false leaves the click unconsumed, so the list view's default child-click
		// handling still runs.
		return false;
	}
}
