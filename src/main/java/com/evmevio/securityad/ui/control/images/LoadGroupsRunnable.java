/*
 * Rebuilds the fragment's groups list in place from the image manager, creating one PhotoAlbum for
 * each directory name whose file list is non-empty.
 */
package com.evmevio.securityad.ui.control.images;

import com.evmevio.securityad.entity.PhotoAlbum;

import java.util.Iterator;
import java.util.List;

final class LoadGroupsRunnable implements Runnable {

	final PictureVideoFragment fragment;

	LoadGroupsRunnable(PictureVideoFragment pictureVideofragment) {
		fragment = pictureVideofragment;
	}

	@Override
	public void run() {
		// Clearing first means that a null or empty directory list leaves groups empty rather than
		// holding stale albums.
		fragment.groups.clear();
		List list = fragment.imageManager.getDirectoryNames();
		if (list != null && !list.isEmpty()) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				String s = (String) iterator.next();
				List list2 = fragment.imageManager.getFilesByDirectory(s);
				// Dates without media are skipped, so no group is ever empty; order follows
				// getDirectoryNames.
				if (list2 != null && !list2.isEmpty()) {
					PhotoAlbum photoAlbum = new PhotoAlbum(s, list2);
					fragment.groups.add(photoAlbum);
				}
			}
		}
	}
}
