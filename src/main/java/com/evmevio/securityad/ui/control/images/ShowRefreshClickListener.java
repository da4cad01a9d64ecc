/*
 * Click handler that calls the fragment's toggleEditMode and ignores which view was clicked.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;

final class ShowRefreshClickListener implements View.OnClickListener {

	final PictureVideoFragment fragment;

	ShowRefreshClickListener(PictureVideoFragment picturevideofragment) {
		fragment = picturevideofragment;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleEditMode();
	}
}
