/*
 * Checks the main screen's settings tab and the two simple screens it opens. Each row must start
 * its own screen. A tap near the left edge of the first row must reach that row rather than the
 * Menu button. Help must load a bundled HTML page, and About must show the app's name and version
 * and open the new-features screen and a mail chooser. Each test builds its activities fresh in
 * Robolectric, so no state is shared between them.
 */
package com.evmevio.securityad.ui.control.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/**
 * The settings tab of the main screen and the screens its rows open: help and about (the password,
 * statistics, Wi-Fi QR and new-features screens have their own tests).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigFragmentTest {

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		// Fresh stores keep earlier settings from changing what the tab shows.
		AppRig.freshStores();
		RootActivity root = Robolectric.buildActivity(RootActivity.class, new Intent()).setup().get();
		// Switching to the settings tab; the idle gives the tab time to attach and lay out its
		// rows.
		root.findViewById(R.id.menu_item_config).performClick();
		AppRig.idle(300);
		// Rows and screens are paired by index, so both arrays must keep the same order.
		int[] rows = { R.id.password_config_layout, R.id.data_statistics_layout, R.id.wifi_qr_generate_layout,
				R.id.help_layout, R.id.about_layout };
		Class<?>[] screens = { PasswordConfigActivity.class, DataStatisticsActivity.class, WiFiQRGenrateActivity.class,
				HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			root.findViewById(rows[i]).performClick();
			// getNextStartedActivity consumes each recorded start, so every loop round sees only
			// the start its own click caused.
			assertEquals(screens[i].getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The main screen's Menu button lies over the tab's title bar, not over its first row. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aTapOnTheFirstRowsLeftOpensItNotTheMenu() throws Exception {
		AppRig.freshStores();
		RootActivity root = Robolectric.buildActivity(RootActivity.class, new Intent()).setup().get();
		root.findViewById(R.id.menu_item_config).performClick();
		AppRig.idle(300);
		View row = root.findViewById(R.id.password_config_layout);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// The tap lands one tenth of the way across the row and halfway down it, near the left
		// side where a Menu button could overlap.
		float x = at[0] + row.getWidth() / 10f, y = at[1] + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The touch is sent to the activity rather than the row, so any view lying on top gets the
		// first chance to take it.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRig.idle(300);
		Intent next = shadowOf(root).getNextStartedActivity();
		// A null here means the tap reached something other than the row.
		assertNotNull("the tap opened no screen", next);
		assertEquals(PasswordConfigActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void helpShowsTheBundledPage() throws Exception {
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		WebView web = help.get().findViewById(R.id.help_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is loaded from the app's assets through the android_asset file URL.
		assertEquals("file:///android_asset/help_it.html", url);
		try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("help_it.html")) {
			// read() returns -1 on an empty stream, so this shows the asset exists and has
			// content.
			assertTrue(page.read() > 0);
		}
		// The title bar's left button closes the screen.
		help.get().findViewById(R.id.base_left_button).performClick();
		assertTrue(help.get().isFinishing());
	}

	/** About, a screen with the common title bar: name, version, new features and feedback. */
	@Test
	public void aboutShowsTheProgramAndOpensNewFeaturesAndFeedback() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.kAbout), text(about, R.id.base_center_title));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, about.getRequestedOrientation());
		assertEquals(about.getString(R.string.app_name), text(about, R.id.about_app_name));
		// Only the prefix is checked, so the version number itself can change without breaking the
		// test.
		assertTrue(text(about, R.id.about_version_text).startsWith("Version "));

		about.findViewById(R.id.about_newfeature_textview).performClick();
		Intent features = shadowOf(about).getNextStartedActivity();
		assertEquals(NewFeatureActivity.class.getName(), features.getComponent().getClassName());

		about.findViewById(R.id.about_feedback_textview).performClick();
		// Feedback is wrapped in a chooser, and the real mail intent is carried in EXTRA_INTENT.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		Uri uri = mail.getData();
		assertEquals("mailto", uri.getScheme());
		// The subject is built from "(Android)", then the app name, then the feedback text.
		assertTrue(uri.toString().contains("subject=(Android)" + about.getString(R.string.app_name) + about.getString(R.string.kMailFeedback)));

		about.findViewById(R.id.base_left_button).performClick();
		assertTrue(about.isFinishing());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
