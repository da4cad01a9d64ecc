/*
 * Plays the clip written by PictureVideoFragmentTest.files, opened with the extras the viewer
 * sends for it, through one long flow. The flow waits for playback, seeks with the progress bar,
 * pauses and resumes, toggles sound, takes a snapshot and goes back. Port-level pause and sound
 * state come from PlayerRig, using the port that the surface holder is bound to. The controller is
 * destroyed in finally, so a failed assertion does not leave the activity running.
 */
package com.evmevio.securityad.ui.control.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.media.MediaFiles;
import com.evmevio.securityad.player.PlayerRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** A recorded clip played as the viewer opens it (third of three files). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlayerRig.ValidSurface.class)
public class LocalPlayActivityTest {
	@Test
	public void aClipPlaysSeeksPausesTakesASnapshotAndReturnsToTheViewer() throws Exception {
		// The shadow media player reports a 300 ms duration and no preparation delay for any
		// source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Gives enough free storage for the snapshot. LiveViewFragmentTest shows a capture being
		// refused at 50.
		PlayerRig.storage(1024);
		PictureVideoFragmentTest.files();
		MediaFiles.getInstance().reload();
		// The clip is under record/ on the older day, which puts it third in newest-first order.
		String path = new File(StoragePaths.getRootPath(), "record/" + PictureVideoFragmentTest.OLD_DAY + "/cam_2_c.mp4").getPath();
		Intent intent = new Intent().putExtra("file_path", path).putExtra("current_index", 3).putExtra("all_count", 3);
		ActivityController<LocalPlayActivity> controller = Robolectric.buildActivity(LocalPlayActivity.class, intent).setup();
		final LocalPlayActivity player = controller.get();
		try {
		TextView total = (TextView) player.findViewById(R.id.localplay_total_time_textview);
		// The player's state is 1 while playing and 2 after the pause tap, as the assertions below
		// pair them with the port's paused flag.
		PlayerRig.waitFor("playing", 5000, () -> player.player.state == 1);
		// The clip holds 10 seconds of frames at five a second, so its length shows as "00:00:10"
		// and the bar runs to 10, one step per second.
		assertEquals("00:00:10", total.getText().toString());
		assertEquals(10, player.progressBar.getMax());
		PlayerRig.waitFor("progress", 5000, () -> player.progressBar.getProgress() >= 1);

		// Moves the bar to second 8 and then ends the touch as a finger would, before waiting for
		// the player's position to reach 8.
		player.progressBar.setProgress(8);
		player.onStopTrackingTouch(player.progressBar);
		PlayerRig.waitFor("seek", 3000, () -> player.player.getPosition() >= 8);

		// The port is looked up once and reused for both the pause checks and the sound checks.
		int port = PlayerRig.port(((SurfaceView) player.findViewById(R.id.localplay_surfaceview)).getHolder());
		player.findViewById(R.id.localplay_play_pause_btn).performClick();
		assertEquals(2, player.player.state);
		assertEquals(true, PlayerRig.portState(port, "paused"));
		player.findViewById(R.id.localplay_play_pause_btn).performClick();
		assertEquals(1, player.player.state);
		assertEquals(false, PlayerRig.portState(port, "paused"));

		View sound = player.findViewById(R.id.localplay_sound_btn);
		// The sound state is read first, so the check holds whichever way it starts, and a second
		// tap must bring it back.
		boolean on = PlayerRig.soundOn(port);
		sound.performClick();
		assertEquals(!on, PlayerRig.soundOn(port));
		assertEquals(!on, sound.isSelected());
		sound.performClick();
		assertEquals(on, PlayerRig.soundOn(port));

		// the snapshot is the newest picture: a folder of today ahead of the others
		player.findViewById(R.id.localplay_capture_btn).performClick();
		// The snapshot goes into a folder for today, which adds a third directory to the two days
		// of the fixture files.
		PlayerRig.waitFor("snapshot", 5000, () -> MediaFiles.getInstance().getDirectoryNames().size() == 3);
		String today = (String) MediaFiles.getInstance().getDirectoryNames().get(0);
		MediaFile shot = (MediaFile) MediaFiles.getInstance().getFilesByDirectory(today).get(0);
		// The name keeps the clip's "cam_2" prefix and adds 17 digits, the same pattern that live
		// captures use.
		assertTrue(shot.fileName, shot.fileName.matches("cam_2_\\d{17}\\.jpg"));
		assertTrue(new File(shot.filePath).isFile());
		// The snapshot is the newest file, so the clip moves from third of three to fourth of
		// four.
		PlayerRig.waitFor("title", 2000, () -> "4/4".equals(player.titleView.getText().toString()));

		// Back is sent straight to onKeyDown, and the activity answers it by starting the viewer.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(player).getNextStartedActivity();
		assertEquals(ImagesViewActivity.class.getName(), back.getComponent().getClassName());
		// This index is 0-based, and 3 points at the clip's new place after the snapshot.
		assertEquals(3, back.getIntExtra("current_image_index", -1));
		} finally {
			controller.pause().stop().destroy();
		}
	}
}
