/*
 * Returns true for every group click, which consumes it, so a tap on a header never expands or
 * collapses a group.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

	final PictureVideoFragment fragment;

	GroupClickConsumer(PictureVideoFragment pictureVideofragment) {
		fragment = pictureVideofragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
		return true;
	}
}
