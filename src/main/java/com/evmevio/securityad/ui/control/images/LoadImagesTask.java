/*
 * Reloads album data off the UI thread through PictureVideoFragment.reloadData. On the UI thread
 * it then shows the empty view, or refreshes the adapter and expands every group.
 */
package com.evmevio.securityad.ui.control.images;

import android.os.AsyncTask;
import android.view.View;

final class LoadImagesTask extends AsyncTask {

	final PictureVideoFragment fragment;

	private LoadImagesTask(PictureVideoFragment pictureVideofragment) {
		fragment = pictureVideofragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	LoadImagesTask(PictureVideoFragment pictureVideofragment, byte byte0) {
		this(pictureVideofragment);
	}

	@Override
	protected Object doInBackground(Object... avoid) {
		return PictureVideoFragment.reloadData(fragment);
	}

	@Override
	protected void onPostExecute(Object boolean1) {
		// reloadData must return a non-null Boolean, because the result is cast and unboxed here;
		// false is handled like having no data.
		if (((Boolean) boolean1).booleanValue()) {
			if (fragment.groups.isEmpty()) {
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.emptyView.setVisibility(View.INVISIBLE);
			}
			fragment.adapter.notifyDataSetChanged();
			// Expansion runs after notifyDataSetChanged, so the loop uses the new group count.
			for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
				fragment.listView.expandGroup(i);
			}

		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
