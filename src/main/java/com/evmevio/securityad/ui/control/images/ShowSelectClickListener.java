/*
 * Click handler that passes the fragment to PictureVideoFragment.shareSelected and ignores which
 * view was clicked.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;

final class ShowSelectClickListener implements View.OnClickListener {

	final PictureVideoFragment fragment;

	ShowSelectClickListener(PictureVideoFragment pictureVideofragment) {
		fragment = pictureVideofragment;
	}

	@Override
	public void onClick(View view) {
		PictureVideoFragment.shareSelected(fragment);
	}
}
