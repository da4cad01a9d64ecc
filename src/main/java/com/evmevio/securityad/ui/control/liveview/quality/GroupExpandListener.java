/*
 * Keeps at most one quality group expanded. When a group opens, every other group the adapter
 * reports is collapsed, so the list behaves like an accordion.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final CustomQualityActivity activity;
	GroupExpandListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGroupExpand(int groupPosition) {

		int len = activity.adapter.getGroupCount();
		for (int i = 0; i < len; i++) {
			if (groupPosition != i)
				activity.qualityList.collapseGroup(i);
		}
	}
}
