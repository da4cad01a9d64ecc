/*
 * Builds RootActivity with Robolectric and works it through its sliding menu, intents,
 * configuration changes and Back key. Each check looks at which fragment sits in
 * main_fragment_container, the shared BaseFragment.currentMode and which menu item is selected.
 * Every click is followed by idle(millis), which advances the main looper in 20 ms steps and draws
 * the window on each step; without it the pane would stay half open and isOpen would fail. setUp
 * starts local servers and fresh stores before building the activity, so each test begins on the
 * live view with the menu closed.
 */
package com.evmevio.securityad.ui.control.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.SlidingPaneLayout;
import com.evmevio.securityad.ui.control.alarm.AlarmFragment;
import com.evmevio.securityad.ui.control.config.LocalConfigFragment;
import com.evmevio.securityad.ui.control.devices.LocalDeviceListFragment;
import com.evmevio.securityad.ui.control.ezviz.EZVIZFragment;
import com.evmevio.securityad.ui.control.images.PictureVideoFragment;
import com.evmevio.securityad.ui.control.liveview.LiveViewFragment;
import com.evmevio.securityad.ui.control.playback.PlaybackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The main screen: its menu over the seven screens, the portrait lock while the menu is open, a
 * device's "start live view", and Back, which logs out and ends the program.
 */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
	/**
	 * Kept so tests can send new intents and configuration changes to the same running activity.
	 */
	private ActivityController<RootActivity> controller;
	private RootActivity activity;

	@Before
	public void setUp() throws Exception {
		local.server.LocalServers.start();
		AppRig.freshStores();
		controller = Robolectric.buildActivity(RootActivity.class, new Intent()).setup();
		activity = controller.get();
		// Lets the first fragment transaction and layout finish, so the live view is shown before
		// any test checks it.
		idle(100);
	}

	@Test
	public void theMenuSwitchesBetweenTheSevenScreens() throws Exception {
		// The loop below ends on the live view item, so its last step also covers returning to the
		// starting screen.
		assertShown(LiveViewFragment.class, BaseFragment.MODE_LIVE_VIEW, R.id.menu_item_liveview);
		int[] items = { R.id.menu_item_playback, R.id.menu_item_cloud, R.id.menu_item_images,
				R.id.menu_item_devices, R.id.menu_item_alarm, R.id.menu_item_config, R.id.menu_item_liveview };
		Class<?>[] screens = { PlaybackFragment.class, EZVIZFragment.class, PictureVideoFragment.class,
				LocalDeviceListFragment.class, AlarmFragment.class, LocalConfigFragment.class, LiveViewFragment.class };
		// The three arrays line up by index: item i must show screens[i] with modes[i]. For i = 3
		// the devices item must show LocalDeviceListFragment in MODE_DEVICE, and settings use
		// MODE_NONE.
		int[] modes = { BaseFragment.MODE_PLAYBACK, BaseFragment.MODE_CLOUD, BaseFragment.MODE_LOCAL,
				BaseFragment.MODE_DEVICE, BaseFragment.MODE_ALARM, BaseFragment.MODE_NONE, BaseFragment.MODE_LIVE_VIEW };
		for (int i = 0; i < items.length; i++) {
			openMenu();
			activity.findViewById(items[i]).performClick();
			idle(500);
			assertShown(screens[i], modes[i], items[i]);
			// Choosing any item closes the menu again.
			assertFalse(pane().isOpen());
		}
	}

	@Test
	public void theMenuHoldsThePortraitWhileOpen() throws Exception {
		openMenu();
		// Opening the menu over the live view requests portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// closed again over the live view, the screen may turn
		activity.findViewById(R.id.main_menu_button).performClick();
		idle(500);
		assertFalse(pane().isOpen());
		// UNSPECIFIED hands the orientation back to the sensor and system settings.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		// settings stay in portrait
		openMenu();
		activity.findViewById(R.id.menu_item_config).performClick();
		idle(500);
		// Here portrait stays requested even though choosing the item has closed the menu, unlike
		// on the live view.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	/** Besides the Menu button, a drag from the screen's left edge opens the menu. */
	@Test
	public void aDragFromTheLeftEdgeOpensTheMenu() throws Exception {
		AppRig.drag(activity, 2, 300, 300, 300, true);
		idle(500);
		// No Menu button click happens in this test, so an open pane after the drag and idle shows
		// that the edge drag alone opened it.
		assertTrue(pane().isOpen());
	}

	/** A device's info screen starts live view with start_play_type on the running main screen. */
	@Test
	public void startLiveViewFromADeviceReturnsToTheLiveView() throws Exception {
		openMenu();
		activity.findViewById(R.id.menu_item_devices).performClick();
		idle(500);
		// newIntent hands the extra to the running instance instead of building a second one;
		// start_play_type set to deviceinfo_start_realplay must switch from the devices screen
		// back to the live view.
		controller.newIntent(new Intent(activity, RootActivity.class).putExtra("start_play_type", "deviceinfo_start_realplay"));
		idle(500);
		assertShown(LiveViewFragment.class, BaseFragment.MODE_LIVE_VIEW, R.id.menu_item_liveview);
	}

	/** On a tablet the live view hides the menu in landscape; back in portrait the menu opens again. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void onALargeScreenTheMenuOpensAgainAfterTurningBackToPortrait() throws Exception {
		// The qualifiers give an 800 dp wide screen, which the application must report as large,
		// or the landscape behaviour below would not apply.
		assertTrue(CustomApplication.getInstance().getDisplayInfo().isLargeScreen());
		assertShown(LiveViewFragment.class, BaseFragment.MODE_LIVE_VIEW, R.id.menu_item_liveview);
		// +land adds to the current qualifiers rather than replacing them; configurationChange
		// then delivers the new configuration through the controller.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		idle(100);
		// In landscape the main container is GONE, so the live view has the whole screen.
		assertEquals(View.GONE, activity.getMainContainer().getVisibility());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		idle(100);
		// Visibility is checked after openMenu, so back in portrait the menu must open and show
		// the container again.
		openMenu();
		assertEquals(View.VISIBLE, activity.getMainContainer().getVisibility());
	}

	/** The live view comes back with a new view but keeps one screen listener, not one per return. */
	@Test
	public void returningToTheLiveViewAddsNoSecondScreenListener() throws Exception {
		// The listener count before the round trip is the baseline.
		int listeners = CustomApplication.getInstance().getBroadcastManager().listeners.size();
		// Leaving for the images screen and coming back gives the live view a new view, the path
		// on which a second listener could be registered.
		for (int item : new int[] { R.id.menu_item_images, R.id.menu_item_liveview }) {
			openMenu();
			activity.findViewById(item).performClick();
			idle(500);
		}
		assertShown(LiveViewFragment.class, BaseFragment.MODE_LIVE_VIEW, R.id.menu_item_liveview);
		// Equal sizes show that the return added no second listener.
		assertEquals(listeners, CustomApplication.getInstance().getBroadcastManager().listeners.size());
	}

	@Test
	public void backAsksToLogOutThenEndsTheProgram() throws Exception {
		// onKeyDown returns true, so Back is consumed and the activity does not finish by itself.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is kLogoutApp with a question mark appended.
		assertEquals(activity.getString(R.string.kLogoutApp) + "?", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog; the program keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A single 20 ms step is enough for the finish; the process kill is waited for in real
		// time below, for up to 8 s.
		idle(20);
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		AppRig.waitFor("the end of the program", 8000, () -> ShadowProcess.wasKilled(Process.myPid()));
		// the live view stops its windows, then the application lets go of the screen receiver
		BroadcastReceiver screen = CustomApplication.getInstance().getBroadcastManager().receiver;
		AppRig.waitFor("the release", 8000, () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
				.stream().noneMatch(wrapper -> wrapper.getBroadcastReceiver() == screen));
	}

	private void assertShown(Class<?> screen, int mode, int item) {
		// Reads the fragment from the container, so only the one actually attached there counts.
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		assertSame(screen, shown.getClass());
		// A non-null view alone would also pass for a hidden view; isShown also requires every
		// ancestor to be visible.
		assertTrue(shown.getView() != null && shown.getView().isShown());
		// currentMode is static and shared, so it reflects whichever fragment set it last.
		assertEquals(mode, BaseFragment.currentMode);
		assertTrue(activity.findViewById(item).isSelected());
	}

	private SlidingPaneLayout pane() {
		return (SlidingPaneLayout) activity.findViewById(R.id.main_sliding_pane);
	}

	private void openMenu() {
		activity.findViewById(R.id.main_menu_button).performClick();
		idle(500);
		assertTrue(pane().isOpen());
	}

	/** Lets the clock run; each frame draws the screen, which moves the sliding menu on. */
	private void idle(long millis) {
		// The decor view is fetched once; drawing it into a 10 by 10 bitmap is enough to run the
		// draw pass on each step.
		View decor = activity == null ? null : activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// One 20 ms step per frame: idle(500) gives 25 frames, idle(100) gives 5 and idle(20)
		// exactly one.
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (decor != null) {
				decor.draw(canvas);
			}
		}
	}
}
