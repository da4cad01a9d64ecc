/*
 * Grid adapter for one album's MediaFile list. Each cell is sized to a square a quarter of the
 * screen wide, its image is requested asynchronously from ImageLoader, and overlays mark selected
 * items and videos. Cells may be recycled, so every bind resets the size, the image request and
 * both overlay visibilities.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;

import java.util.List;

final class ThumbnailAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;

	ThumbnailAdapter(Context context, List list) {
		items = list;
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null)
			view = inflater.inflate(R.layout.images_listview_thumbnail_item_layout, null);
		// four thumbnails per row
		int j = CustomApplication.getInstance().getDisplayInfo().screenWidth / 4;
		RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.images_thumbnail_item_layout);
		// The cast requires the cell's parent layout params to be LinearLayout params; the params
		// are edited and then set back so the new size takes effect.
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) relativelayout
				.getLayoutParams();
		layoutparams.width = j;
		layoutparams.height = j;
		relativelayout.setLayoutParams(layoutparams);
		MediaFile mediafile = (MediaFile) items.get(i);
		// obj is reused for two different views, first the thumbnail and then the video marker.
		Object obj = (ImageView) view.findViewById(R.id.images_thumbnail_item_imageview);
		// Loads asynchronously from mediafile.thumbnailPath; the image appears once decoding finishes.
		ImageLoader.getInstance().display(mediafile.thumbnailPath, ((ImageView) (obj)), true,
				new ThumbnailImageCallback(this));
		ImageView imageview = (ImageView) view.findViewById(R.id.images_thumbnail_item_selected_bg_imageview);
		// Both branches set visibility because a recycled cell may still show the previous item's
		// overlay.
		if (mediafile.selected)
			imageview.setVisibility(View.VISIBLE);
		else
			imageview.setVisibility(View.GONE);
		obj = (ImageView) view.findViewById(R.id.images_thumbnail_item_video_bg_imageview);
		// Only VIDEO items show the video marker; GONE also removes it from the layout.
		if (mediafile.type == MediaType.VIDEO)
			((ImageView) (obj)).setVisibility(View.VISIBLE);
		else
			((ImageView) (obj)).setVisibility(View.GONE);
		return view;
	}
}
