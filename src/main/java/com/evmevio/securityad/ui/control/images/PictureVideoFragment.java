/*
 * Lists local photos and videos in groups of an expandable list, opens the image viewer on a tap,
 * and in edit mode lets the user select items to share or delete. onStart runs LoadImagesTask each
 * time the fragment starts, and refreshView posts LoadGroupsRunnable to the activity's UI thread
 * to redraw from groups. Selection is kept in two places held in step: the selected flag on each
 * MediaFile and the selectedItems list. The delete confirmation dialog is built once in
 * onCreateView and only shown later by showDeleteDialog.
 */
package com.evmevio.securityad.ui.control.images;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.media.MediaFiles;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;
import com.evmevio.securityad.entity.PhotoAlbum;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PictureVideoFragment extends BaseFragment {
	private final String tag = "PictureVideoFragment";
	private View rootView;
	MediaFiles imageManager;
	private TextView titleView;
	private ImageView editButton;
	ExpandableListView listView;
	private View footerView;
	private Button deleteButton;
	private Button shareButton;
	/**
	 * PhotoAlbum groups in display order. The adapter is built over this same list, and
	 * onItemClick sums their counts into a flat index.
	 */
	final ArrayList groups = new ArrayList();
	TextView emptyView;
	private FrameLayout mainToolbar;
	private LinearLayout editToolbar;
	/**
	 * MediaFile items whose selected flag is set; an item is added when its flag is set and
	 * removed when the flag is cleared.
	 */
	List selectedItems = new LinkedList();
	/**
	 * Decides whether an item tap opens the viewer or toggles the item's selection.
	 */
	boolean editMode;
	ImageGroupAdapter adapter;
	AlertDialog deleteDialog;

	// Opens the image viewer, or toggles the item's selection while in edit mode.
	static void onItemClick(PictureVideoFragment fragment, int groupPosition, int childPosition, ImageView view) {
		int index = 0;
		PhotoAlbum group = (PhotoAlbum) fragment.groups.get(groupPosition);
		if (!fragment.editMode) {
			// Flat zero-based index across all groups: with a first group of 4 items, child 2 of
			// the second group gives 4 + 2 = 6.
			for (int k = 0; k < groupPosition; k++) {
				index += ((PhotoAlbum) fragment.groups.get(k)).getCount();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("current_image_index", index + childPosition);
			Intent intent = new Intent(fragment.getActivity(), ImagesViewActivity.class);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			return;
		}
		// In edit mode the passed view is the item's selection marker, shown when the item is
		// selected and hidden when it is not.
		MediaFile item = (MediaFile) group.items.get(childPosition);
		if (!item.selected) {
			item.selected = true;
			fragment.selectedItems.add(item);
			view.setVisibility(View.VISIBLE);
		} else {
			item.selected = false;
			fragment.selectedItems.remove(item);
			view.setVisibility(View.GONE);
		}
		// Share and delete are usable only while at least one item is selected.
		fragment.setButtonsEnabled(fragment.selectedItems.size() > 0);
		fragment.updateTitle(true, fragment.selectedItems.size());
	}

	private void setButtonsEnabled(boolean enabled) {
		this.shareButton.setEnabled(enabled);
		this.deleteButton.setEnabled(enabled);
	}

	/**
	 * With showCount the label gets the count in parentheses, so three selected items add "(3)".
	 */
	final void updateTitle(boolean showCount, int count) {
		String str = getResources().getString(R.string.kImageManage);
		if (showCount)
			titleView.setText(str + "(" + count + ")");
		else
			titleView.setText(str);
	}

	// Reloads the media list and maps the current selection onto the reloaded items.
	static boolean reloadData(PictureVideoFragment fragment) {
		fragment.imageManager.reload();
		if (!fragment.selectedItems.isEmpty()) {
			List list = new LinkedList();
			for (MediaFile item : (List<MediaFile>) fragment.selectedItems) {
				// Reloaded items are looked up by folder and file name; a selected file that is no
				// longer found drops out of the selection.
				MediaFile reloaded = fragment.imageManager.findFile(item.folderName, item.fileName);
				if (reloaded != null) {
					reloaded.selected = true;
					list.add(reloaded);
				}
			}
			fragment.selectedItems = list;
		}
		fragment.refreshView();
		// Always reports true.
		return true;
	}

	/**
	 * Entering edit mode shows the edit toolbar and the footer with zero padding. Leaving it
	 * clears the selection, redraws, and pulls the footer up by its own height so it takes no
	 * space.
	 */
	final void toggleEditMode() {
		if (!editMode) {
			editMode = true;
			updateTitle(true, 0);
			editButton.setBackgroundResource(R.drawable.images_cancel_btn_selector);
			mainToolbar.setVisibility(View.INVISIBLE);
			editToolbar.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			footerView.setPadding(0, 0, 0, 0);
		} else {
			// Flags are cleared before notifyDataSetChanged so the redraw shows no markers.
			clearSelection();
			adapter.notifyDataSetChanged();
			mainToolbar.setVisibility(View.VISIBLE);

			updateTitle(false, 0);
			editButton.setBackgroundResource(R.drawable.images_edit_btn_selector);
			editToolbar.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			// A negative top padding equal to the footer's height collapses it in place.
			footerView.setPadding(0, -footerView.getHeight(), 0, 0);
			setButtonsEnabled(false);
			editMode = false;
		}
	}

	/**
	 * Clears each item's selected flag before emptying the list, so items still held in groups do
	 * not stay marked.
	 */
	private void clearSelection() {
		if (!selectedItems.isEmpty()) {
			for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); ((MediaFile) iterator.next()).selected = false)
				;
			selectedItems.clear();
		}
	}

	/**
	 * Removes empty directories through MediaFiles, drops the selection, redraws and resets the
	 * title count to 0. If no groups remain, it leaves edit mode and shows the empty text.
	 */
	static void onDeleteConfirmed(PictureVideoFragment fragment) {
		fragment.imageManager.removeEmptyDirectories();
		fragment.selectedItems.clear();
		fragment.refreshView();
		fragment.adapter.notifyDataSetChanged();
		fragment.updateTitle(true, 0);
		if (fragment.groups.isEmpty()) {
			fragment.toggleEditMode();
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}

	// Shares the selected files; any selected video switches the MIME type to a generic one.
	static void shareSelected(PictureVideoFragment fragment) {
		ArrayList<Uri> uris = new ArrayList<>();
		boolean hasVideo = false;
		if (fragment.groups != null && fragment.groups.size() > 0) {
			// Walks every group and picks items by their selected flag rather than from
			// selectedItems; items with an empty path are skipped.
			for (PhotoAlbum group : (ArrayList<PhotoAlbum>) fragment.groups) {
				if (group != null && group.items.size() > 0) {
					for (MediaFile item : (List<MediaFile>) group.items) {
						if (item != null && item.selected && !TextUtils.isEmpty(item.filePath)) {
							uris.add(Uri.parse("file://" + item.filePath));
							if (item.type == MediaType.VIDEO) {
								hasVideo = true;
							}
						}
					}
				}
			}
		}
		// When no selected item has a path, no share chooser is opened.
		if (!uris.isEmpty()) {
			Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
			if (!hasVideo) {
				intent.setType("image/*");
			} else {
				intent.setType("application/octet-stream");
			}
			intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
			fragment.startActivity(intent);
		}
	}

	static void showDeleteDialog(PictureVideoFragment fragment) {
		// The dialog is built in onCreateView, so that must have run first.
		fragment.deleteDialog.show();
	}

	@Override
	public final void loadContent() {

	}

	/**
	 * Builds the views and wires the listeners; the data arrives later from LoadImagesTask,
	 * started in onStart.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.setScreenOrientation(1);
		currentMode = MODE_LOCAL;
		imageManager = MediaFiles.getInstance();
		editMode = false;
		rootView = inflater.inflate(R.layout.picture_video_fragment, container, false);
		LayoutInflater footerInflater = LayoutInflater.from(getActivity());
		mainToolbar = ((RootActivity) getActivity()).getMainToolbar();
		titleView = ((TextView) rootView.findViewById(R.id.images_title_textview));
		editButton = ((ImageView) rootView.findViewById(R.id.image_right_button));
		listView = ((ExpandableListView) rootView.findViewById(R.id.images_listview));
		footerView = footerInflater.inflate(R.layout.images_list_footer_view, null);
		// The footer is attached once here and afterwards only shown, or collapsed through its
		// padding.
		listView.addFooterView(footerView);
		editToolbar = ((LinearLayout) rootView.findViewById(R.id.images_toolbar_layout));
		shareButton = ((Button) rootView.findViewById(R.id.images_manager_share_btn));
		deleteButton = ((Button) rootView.findViewById(R.id.images_manager_delete_btn));
		deleteDialog = ConfirmDialogFactory.create(getActivity(), new PictureVideoActionAdapter(this));
		emptyView = ((TextView) rootView.findViewById(R.id.images_no_images_textview));
		adapter = new ImageGroupAdapter(this, groups);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new GroupClickConsumer(this));
		editButton.setVisibility(View.VISIBLE);
		editButton.setBackgroundResource(R.drawable.images_edit_btn_selector);
		editButton.setEnabled(true);
		editToolbar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		// Starts collapsed, pulled up by the toolbar height, since the footer has no measured
		// height yet.
		footerView.setPadding(0, -(int) getResources().getDimension(R.dimen.images_toolbar_height), 0, 0);
		// No selection exists yet, so share and delete start disabled.
		setButtonsEnabled(false);
		editButton.setOnClickListener(new ShowRefreshClickListener(this));
		shareButton.setOnClickListener(new ShowSelectClickListener(this));
		deleteButton.setOnClickListener(new ShowDeleteClickListener(this));
		adapter.setListener(new ThumbnailSelectAdapter(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		Log.i(tag, "onDestroyView");
		// Clears the selection flags so items do not come back marked when the view is rebuilt.
		clearSelection();
		ImageLoader.getInstance().shutdown();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		Log.i(tag, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e(tag, "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.i(tag, "onStart");
		super.onStart();
		// Reloads on every start, so returning from the viewer or the player shows the current
		// files.
		new LoadImagesTask(this, (byte) 0).execute(null, null, null);
	}

	@Override
	public void onStop() {
		Log.i(tag, "onStop");
		super.onStop();
	}

	/**
	 * Posts the regroup-and-redraw to the UI thread, so it can be called from any thread; the host
	 * activity must be a RootActivity.
	 */
	final void refreshView() {
		((RootActivity) getActivity()).runOnUiThread(new LoadGroupsRunnable(this));
	}

}
