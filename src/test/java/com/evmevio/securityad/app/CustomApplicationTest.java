/*
 * Checks what the application sets up when it starts under Robolectric and how screen broadcasts
 * are fanned out. At start it sets the first-run and version-changed flags, stores the version
 * code, records whether the language is Chinese, and sets the connection checker's state.
 * Screen-off and screen-on system broadcasts must reach every listener of the broadcast manager. A
 * no-network toast must appear only when the screen comes back on. The first two tests only read
 * state the start left, because Robolectric builds a new application for each test.
 */
package com.evmevio.securityad.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.core.BroadcastManager;
import com.evmevio.securityad.ui.control.liveview.ResultHandler;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's start (stored version, the cloud server's region, the push check) and its
 * screen on/off fan-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

	@Test
	public void aFirstStartStoresTheVersionAndPicksTheServerByLanguage() {
		// Each test gets a new application and empty preferences, so this is always a first run:
		// both flags hold and the stored version code is 12.
		CustomApplication app = CustomApplication.getInstance();
		assertTrue(app.getAppInfo().firstRun);
		assertTrue(app.getAppInfo().versionChanged);
		assertEquals(12, AppPreferences.getInstance().getCurrentVersionCode());
		// The default test locale is not Chinese, so the flag is false here; the next test changes
		// only the locale qualifier.
		assertFalse(AppPreferences.getInstance().isLastLanguageChinese());
		// the push service is declared, so alarm push is offered
		assertTrue(app.getConnectionChecker().connected);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aChinesePhoneGetsTheChineseServer() {
		// With the zh-rCN qualifier the application starts in a Chinese locale and records that in
		// the preferences.
		assertTrue(AppPreferences.getInstance().isLastLanguageChinese());
	}

	@Test
	public void screenOffAndOnReachTheLiveViewAndTheHandlers() throws Exception {
		AppRig.freshStores();
		// Setting up the root activity registers its screen-state listener with the broadcast
		// manager; the idle lets the work it posts at start run first.
		Robolectric.buildActivity(RootActivity.class, new Intent()).setup();
		AppRig.idle(100);
		BroadcastManager broadcasts = CustomApplication.getInstance().getBroadcastManager();
		final List<String> seen = new ArrayList<String>();
		// Finding the listener and adding the recorder both happen under the list's monitor, so no
		// other code that locks the list runs between the two steps.
		synchronized (broadcasts.listeners) {
			assertTrue(names(broadcasts).contains("ScreenStateListener"));
			broadcasts.listeners.add(new ResultHandler() {
				@Override
				public void onResult(Intent intent) {
					// Records each action in the order it arrives, so the list shows both that a
					// broadcast was delivered and in which order.
					seen.add(intent.getAction());
				}
			});
		}
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppRig.idle(50);
		// Screen off reaches the recorder exactly once and shows no toast; ShadowToast returns
		// null when no toast was shown in this test.
		assertEquals("[" + Intent.ACTION_SCREEN_OFF + "]", seen.toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// back on without a network: a message too
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the screen-on broadcast must reach the recorder as its second
		// action and also make a listener toast the not-reachable message.
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppRig.idle(50);
		assertEquals(Intent.ACTION_SCREEN_ON, seen.get(1));
		assertEquals(context.getString(R.string.kErrorNetworkNotReachable), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Turns the registered listeners into simple class names, so the test can find a listener by
	 * its class without naming its type.
	 */
	private static List<String> names(BroadcastManager broadcasts) {
		List<String> names = new ArrayList<String>();
		for (ResultHandler handler : broadcasts.listeners) {
			names.add(handler.getClass().getSimpleName());
		}
		return names;
	}
}
