/*
 * Pages through a list of media files, inflating one layout per page: pictures load into a
 * zoomable touch view, and other types show a play button over a sized preview image. The views of
 * live pages are kept in three sparse arrays keyed by page position. instantiateItem fills them
 * and destroyItem clears them, so setFullScreen and setBackground can restyle every page that
 * currently exists. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged
 * rebuilds all live pages, which keeps the arrays matched to positions after an item is removed
 * from the list.
 */
package com.evmevio.securityad.ui.control.images;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list reference, so removing an entry there and calling
	 * notifyDataSetChanged is how a page disappears; entries are cast to MediaFile.
	 */
	private List items = null;
	private SparseArray<ImageViewTouch> touchViews;
	private SparseArray<ImageView> previewViews;
	private SparseArray<RelativeLayout> itemLayouts;
	ItemSelectCallback notifier;
	/**
	 * Applied to both the touch view and the item layout of each page; the constructor replaces
	 * this initial value.
	 */
	private int backgroundColor = 0xffffff;
	private boolean fullScreen = false;
	/**
	 * Height base for video previews outside full screen, where a preview gets three quarters of
	 * it.
	 */
	private int viewHeight;

	public ImageViewPagerAdapter(final Activity context, List images, int bgColor,
			boolean status, int viewHeight) {
		items = images;
		backgroundColor = bgColor;
		touchViews = new SparseArray<ImageViewTouch>();
		previewViews = new SparseArray<ImageView>();
		itemLayouts = new SparseArray<RelativeLayout>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fullScreen = status;
		this.viewHeight = viewHeight;
	}

	/**
	 * Edits the preview's existing params in place; the preview must sit in a RelativeLayout or
	 * the cast fails.
	 */
	private void applyPreviewHeight(final ImageView view, boolean isFullScreen) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (isFullScreen) {
			params.height = RelativeLayout.LayoutParams.FILL_PARENT;
		} else {
			// Example: a viewHeight of 720 gives a 540-pixel preview; integer division truncates,
			// so 721 also gives 540.
			params.height = viewHeight * 3 / 4;
		}
	}

	public final ImageViewTouch getTouchView(int position) {
		return touchViews.get(position);
	}

	public final void setListener(ItemSelectCallback listener) {
		notifier = listener;
	}

	/**
	 * Stores the mode for pages built later and resizes the preview of every live page now; keys
	 * are read with keyAt because the positions held need not be contiguous.
	 */
	public final void setFullScreen(boolean isFullScreen) {
		fullScreen = isFullScreen;
		int l = previewViews.size();
		for (int i = 0; i < l; i++) {
			int k = previewViews.keyAt(i);
			ImageView previewView = previewViews.get(k);
			if (previewView != null) {
				applyPreviewHeight(previewView, fullScreen);
			}
		}
	}

	/**
	 * Recolors live pages in place, while pages created later read backgroundColor in
	 * instantiateItem, so old and new pages match.
	 */
	public final void setBackground(int color) {
		View imageView;
		View view;
		
		backgroundColor = color;
		
		int l = touchViews.size();
		for (int i = 0; i < l; i++) {
			int k = touchViews.keyAt(i);
			imageView = touchViews.get(k);
			if (imageView != null) {
				imageView.setBackgroundColor(backgroundColor);
			}
		}

		l = itemLayouts.size();
		for (int i = 0; i < l; i++) {
			int k = itemLayouts.keyAt(i);
			view = itemLayouts.get(k);
			if (view != null) {
				view.setBackgroundColor(backgroundColor);
			}
		}
	}

	/**
	 * Dropping the position from all three arrays stops later restyling calls from touching views
	 * the pager has removed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		String value = "destroyItem, position: " + position;
		container.removeView((View) object);

		touchViews.remove(position);
		previewViews.remove(position);
		itemLayouts.remove(position);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and re-create all live pages on
		// notifyDataSetChanged, so pages after a deleted item move to their new positions.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String value = "instantiateItem, position: " + position;
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.images_view_item_layout, null);
		MediaFile item = (MediaFile) items.get(position);

		ImageViewTouch imageView = (ImageViewTouch) view
				.findViewById(R.id.images_view_imageview);
		Button button = (Button) view
				.findViewById(R.id.images_view_play_btn);
		ImageView previewVideo = (ImageView) view
				.findViewById(R.id.image_preview_video_bg);

		imageView.setBackgroundColor(this.backgroundColor);
		view.setBackgroundColor(this.backgroundColor);

		// Only PICTURE loads a bitmap into the touch view; any other type gets the sized preview
		// and a play button whose listener receives the item and its position.
		if (MediaType.PICTURE == item.type) {
			button.setVisibility(View.GONE);
			previewVideo.setVisibility(View.GONE);
			ImageLoader.getInstance().display(item.filePath, imageView, false,
					new ViewerBitmapCallback(this));
		} else {
			applyPreviewHeight(previewVideo, fullScreen);
			button.setVisibility(View.VISIBLE);
			previewVideo.setVisibility(View.VISIBLE);
			button.setOnClickListener(new ViewerImageClickListener(this, item,
					position));
		}

		container.addView(view);

		// Stored under the same position that destroyItem later removes, so getTouchView returns
		// the view of a live page or null.
		touchViews.put(position, imageView);
		previewViews.put(position, previewVideo);
		itemLayouts.put(position, (RelativeLayout) view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself as the key object, so identity comparison
		// is enough.
		return view == (View) object;
	}
}
