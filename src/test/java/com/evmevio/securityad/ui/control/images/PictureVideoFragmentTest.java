/*
 * Writes the shared fixture files and tests the local media list that RootActivity opens from its
 * menu. files() writes two JPEG pictures under capture/ on the newer day, a clip under record/ on
 * the older day and a small thumbnail of each under the image path. It then sets modification
 * times so that the newest-first order is fixed. The viewer and player tests reuse these statics
 * from the same package. Setup selects the local mode and polls until the list has groups. Helpers
 * build group and child views straight from the adapter, so tests can read dates and tap
 * thumbnails without scrolling.
 */
package com.evmevio.securityad.ui.control.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The local pictures and clips screen opened from the menu, on files laid out as capture and
 * record save them: two pictures of one day and a clip of an earlier day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureVideoFragmentTest {
	/**
	 * These are the names of the two day folders. The list makes one group per day and shows the
	 * newer one first.
	 */
	static final String NEW_DAY = "2026-12-01";
	static final String OLD_DAY = "2026-11-30";
	private RootActivity activity;
	private ExpandableListView list;

	/**
	 * Writes a single-colour JPEG of the given size at quality 90, creating its folder first. The
	 * viewer test reads the size back, 320 by 160 for the wide picture.
	 */
	static void picture(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3060c0);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	/** A clip as the recorder writes it: the stream header, then 5 frames a second. */
	static void clip(File f, int seconds) throws Exception {
		// The parent folder is created first because each clip sits in a day folder that may not
		// exist yet.
		f.getParentFile().mkdirs();
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(f))) {
			// Header bytes that are not set stay zero.
			byte[] h = new byte[40];
			h[0] = 'S'; h[1] = 'D'; h[2] = 'E'; h[3] = 'V';
			h[4] = (byte) (352 >> 8); h[5] = (byte) (352 & 0xff); h[6] = (byte) (288 >> 8); h[7] = (byte) (288 & 0xff);
			h[9] = 5; h[10] = (byte) 200; h[11] = 50; h[12] = 50;
			o.write(h);
			// Each frame record is a four-byte tag, a length of 4, an eight-byte time 200 ms after
			// the previous one and a four-byte index. Ten seconds therefore gives 50 records.
			for (int i = 0; i < seconds * 5; i++) {
				o.writeBytes("FRM0");
				o.writeInt(4);
				o.writeLong(1764590400000L + i * 200L);
				o.writeInt(i);
			}
		}
	}

	/** Two pictures (the wide one newest) and a clip, each with its thumbnail. */
	static void files() throws Exception {
		// The paths come from StoragePaths, so they are the folders the app reads.
		File root = new File(StoragePaths.getRootPath());
		File wide = new File(root, "capture/" + NEW_DAY + "/cam_1_a.jpg");
		File tall = new File(root, "capture/" + NEW_DAY + "/cam_1_b.jpg");
		File clip = new File(root, "record/" + OLD_DAY + "/cam_2_c.mp4");
		picture(wide, 320, 160);
		picture(tall, 160, 320);
		clip(clip, 10);
		// Each thumbnail is 88 by 72 and has its file's base name with a .jpg ending. The delete
		// test checks that the thumbnail of that name goes with its file.
		for (String name : new String[] { "cam_1_a", "cam_1_b", "cam_2_c" }) {
			picture(new File(StoragePaths.getImagePath(), name + ".jpg"), 88, 72);
		}
		// Times are set after writing, with the wide picture newest and the clip oldest. This
		// fixes the order wide, tall, clip however quickly the files were written.
		wide.setLastModified(3000000000000L);
		tall.setLastModified(2000000000000L);
		clip.setLastModified(1000000000000L);
	}

	@Before
	public void open() throws Exception {
		files();
		activity = Robolectric.buildActivity(RootActivity.class).setup().get();
		activity.getFragmentController().selectMenuItem(BaseFragment.MODE_LOCAL);
		// Polls at most 100 times, 20 ms apart, which is about 2 seconds. Each round runs the
		// main-looper work and finds the list again, until the list exists and has a group. If the
		// list never fills, the tests fail on their counts instead.
		for (int i = 0; i < 100 && (list == null || list.getExpandableListAdapter().getGroupCount() == 0); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			list = (ExpandableListView) activity.findViewById(R.id.images_listview);
		}
	}

	private String date(int group) {
		// Builds a fresh group view from the adapter, so its text can be read whether or not the
		// row is on screen.
		View v = list.getExpandableListAdapter().getGroupView(group, true, null, list);
		return ((TextView) v.findViewById(R.id.images_date_textview)).getText().toString();
	}

	private ImagesGridView grid(int group) {
		// Each group has one child row, which holds a grid of that day's thumbnails.
		View v = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
		return (ImagesGridView) v.findViewById(R.id.images_listview_image_gridview);
	}

	private void tapThumbnail(int group, int i) {
		ImagesGridView grid = grid(group);
		// Calls the click listener directly with a newly built cell, passing the position as the
		// id, as a tap would.
		View cell = grid.getAdapter().getView(i, null, grid);
		grid.getOnItemClickListener().onItemClick(grid, cell, i, i);
	}

	@Test
	public void picturesAndClipsAreListedByDateNewestFirst() {
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(date(0), date(0).contains(NEW_DAY));
		assertTrue(date(1), date(1).contains(OLD_DAY));
		assertEquals(2, grid(0).getAdapter().getCount());
		assertEquals(1, grid(1).getAdapter().getCount());
		// Position 1 of the first group is the tall picture, the second newest file, so the viewer
		// is asked for index 1 of the whole list.
		tapThumbnail(0, 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagesViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("current_image_index", -1));
	}

	@Test
	public void selectedFilesAreSharedThenDeletedWithTheirThumbnailsAndEmptyFolders() {
		View delete = activity.findViewById(R.id.images_manager_delete_btn);
		// The right title button starts selection, and delete stays disabled while nothing is
		// selected.
		activity.findViewById(R.id.image_right_button).performClick();
		assertFalse(delete.isEnabled());
		// In selection mode these taps select the two pictures instead of opening them.
		tapThumbnail(0, 0);
		tapThumbnail(0, 1);
		assertTrue(delete.isEnabled());

		activity.findViewById(R.id.images_manager_share_btn).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		ArrayList<?> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Both selected pictures go out in one ACTION_SEND_MULTIPLE, one uri each.
		assertEquals(2, uris.size());

		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File root = new File(StoragePaths.getRootPath());
		// Both pictures of the newer day are gone, so its folder goes too, while the clip and its
		// day stay.
		assertFalse(new File(root, "capture/" + NEW_DAY).exists());
		assertFalse(new File(StoragePaths.getImagePath(), "cam_1_a.jpg").exists());
		assertTrue(new File(root, "record/" + OLD_DAY + "/cam_2_c.mp4").exists());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertTrue(date(0), date(0).contains(OLD_DAY));
	}
}
