/*
 * Exercises the picture viewer on the three files that PictureVideoFragmentTest.files writes,
 * opened at index 0, the newest and wide picture. Setup writes the files, reloads the MediaFiles
 * singleton, builds the viewer with the same extra the list sends, and then forces a full layout
 * so the image views have a size to fit pictures to. Each test reads the shown position from the
 * title, which has the form "position/count".
 */
package com.evmevio.securityad.ui.control.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.media.MediaFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The picture viewer as the list opens it, on the files of PictureVideoFragmentTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImagesViewActivityTest {
	private ActivityController<ImagesViewActivity> controller;
	private ImagesViewActivity viewer;

	@Before
	public void open() throws Exception {
		PictureVideoFragmentTest.files();
		// The singleton keeps its own listing, so without the reload it would not see the files
		// just written.
		MediaFiles.getInstance().reload();
		Intent intent = new Intent().putExtra("current_image_index", 0);
		controller = Robolectric.buildActivity(ImagesViewActivity.class, intent).setup();
		viewer = controller.get();
		View decor = viewer.getWindow().getDecorView();
		// 720 by 1280 pixels is the 360dp by 640dp qualifier at xhdpi's factor of two, so the
		// decor gets the size a matching device would give it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		// Runs the layout and load work posted so far, so the first page is ready before a test
		// reads it.
		ShadowLooper.idleMainLooper();
	}

	/** Its idle timer holds the app's serial task queue until the viewer goes away. */
	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Gives the title text, for example "1/3" for the first of three files.
	 */
	private String title() {
		return ((TextView) viewer.findViewById(R.id.image_view_title)).getText().toString();
	}

	@Test
	public void aWidePictureFitsTheScreenWidthAndZoomsOnDoubleTap() {
		ImageViewTouch view = viewer.getCurrentImageView();
		assertEquals("1/3", title());
		// These are the pixel sizes picture() wrote for the wide file, not the size on screen.
		assertEquals(320, view.imageState.getWidth());
		assertEquals(160, view.imageState.getHeight());
		// The scale fits the picture's width to the view's width, within one pixel. For a view 720
		// wide the scale is 720 / 320 = 2.25, which makes the picture 360 high.
		assertEquals(view.getWidth(), view.currentScale * 320, 1);
		// A double tap at the middle of the 720 by 1280 layout must leave an extra scale above 1.
		new ViewerGestureListener(viewer, (byte) 0).onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
		assertTrue(view.getSuppScale() > 1);
	}

	@Test
	public void theShownPictureIsSharedAndDeleted() {
		viewer.findViewById(R.id.image_view_share_btn).performClick();
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Only the name is compared because the storage root depends on the environment.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("cam_1_a.jpg"));

		viewer.findViewById(R.id.image_view_delete_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(StoragePaths.getRootPath(), "capture/" + PictureVideoFragmentTest.NEW_DAY + "/cam_1_a.jpg").exists());
		// Two files are left and the viewer stays on the first of them, so the title goes from
		// "1/3" to "1/2".
		assertEquals("1/2", title());
	}

	@Test
	public void aClipPageOpensThePlayerAtItsPlace() {
		// Page 2 is the clip, because the clip is the oldest file.
		viewer.viewPager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("3/3", title());
		View play = null;
		// The pager keeps neighbouring pages as children, so the button is taken from whichever
		// child shows it.
		for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
			View button = viewer.viewPager.getChildAt(i).findViewById(R.id.images_view_play_btn);
			if (button.getVisibility() == View.VISIBLE) {
				play = button;
			}
		}
		play.performClick();
		Intent player = shadowOf(viewer).getNextStartedActivity();
		assertEquals(LocalPlayActivity.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getStringExtra("file_path").endsWith("cam_2_c.mp4"));
		// The player gets the 1-based position 3 and the count 3, the same numbers the title shows
		// as "3/3".
		assertEquals(3, player.getIntExtra("current_index", -1));
		assertEquals(3, player.getIntExtra("all_count", -1));
	}
}
