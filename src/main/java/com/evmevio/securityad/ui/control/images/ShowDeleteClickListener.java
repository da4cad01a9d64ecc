/*
 * Click handler that opens the fragment's delete dialog through
 * PictureVideoFragment.showDeleteDialog and ignores the clicked view.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;

final class ShowDeleteClickListener implements View.OnClickListener {

	final PictureVideoFragment fragment;

	ShowDeleteClickListener(PictureVideoFragment picturevideofragment) {
		fragment = picturevideofragment;
	}

	@Override
	public void onClick(View view) {
		PictureVideoFragment.showDeleteDialog(fragment);
	}
}
