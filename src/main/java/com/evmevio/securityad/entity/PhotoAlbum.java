/*
 * Pairs an album name with its item list; getCount needs that list to be non-null.
 */
package com.evmevio.securityad.entity;

import java.util.List;

public final class PhotoAlbum {
	// Album name
	public String name;
	// Image list
	public List items;

	public PhotoAlbum(String name, List items) {
		this.name = name;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}
}
