/*
 * Expandable-list adapter that shows one header row per PhotoAlbum and exactly one child row per
 * album, and that child is a grid of all the album's thumbnails. Thumbnail taps reach the listener
 * field through ThumbnailItemClickListener, tagged with the group position. The album list is held
 * by reference, so the owner changes it in place and then calls notifyDataSetChanged.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.PhotoAlbum;

import java.util.List;

final class ImageGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * Package-visible so that ThumbnailItemClickListener can read it at click time; while it is
	 * null, thumbnail taps are ignored.
	 */
	ThumbnailSelectListener listener;
	private PictureVideoFragment fragment;
	private List groups;
	private LayoutInflater inflater;

	ImageGroupAdapter(PictureVideoFragment picturevideofragment, List list) {
		fragment = picturevideofragment;
		groups = list;
		inflater = fragment.getActivity().getLayoutInflater();
	}

	public void setListener(ThumbnailSelectListener thumbnailselectlistener) {
		listener = thumbnailselectlistener;
	}

	@Override
	public Object getChild(int i, int j) {
		PhotoAlbum photoalbum = (PhotoAlbum) groups.get(i);
		return (MediaFile) photoalbum.items.get(j);
	}

	@Override
	public long getChildId(int i, int j) {
		return j;
	}

	@Override
	public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
		if (view == null)
			view = inflater.inflate(R.layout.images_listview_thumbnail_layout, null);
		ImagesGridView imagesgridview = (ImagesGridView) view.findViewById(R.id.images_listview_image_gridview);
		// A new ThumbnailAdapter and click listener are set on every bind because a recycled row
		// may have shown another album; a row reused from group 0 for group 3 must now list group
		// 3's items and report group 3.
		imagesgridview.setAdapter(new ThumbnailAdapter(fragment.getActivity(), ((PhotoAlbum) groups.get(i)).items));
		imagesgridview.setOnItemClickListener(new ThumbnailItemClickListener(this, i));
		return view;
	}

	@Override
	public int getChildrenCount(int i) {
		// Always one child, because the whole album is drawn as a single grid row.
		return 1;
	}

	@Override
	public Object getGroup(int i) {
		return groups.get(i);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
		if (view == null)
			view = inflater.inflate(R.layout.images_listview_date_info_layout, null);
		TextView textview = (TextView) view.findViewById(R.id.images_date_textview);
		// Header text is the album name followed by its count in parentheses, so an album named
		// Camera holding 12 items shows Camera(12).
		textview.setText((new StringBuilder(String.valueOf(((PhotoAlbum) groups.get(i)).name))).append("(")
				.append(((PhotoAlbum) groups.get(i)).getCount()).append(")").toString());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the groups are reloaded, so they are reported
		// as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int i, int j) {
		return true;
	}
}
