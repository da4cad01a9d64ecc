/*
 * Drives the launcher activity through Robolectric as a launcher tap would, then waits in real
 * time for the screen it starts next. Each test resets the stores and starts local servers first.
 * It then sets the application's versionChanged flag or saved preferences before launch, because
 * the activity reads them while it is created. launch resolves the launch intent from the
 * manifest, waitForStart polls until a start is queued and then takes it, and enter types into the
 * password dialog and drains the main looper so the click takes effect.
 */
package com.evmevio.securityad.ui.control.loading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.app.SessionManager;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.config.NewFeatureActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch screen: a tap on the icon (and again while running), the new-features pages after a
 * version change, the app password, and the saved cloud login done while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() throws Exception {
		// the push and DDNS servers the loading's push registration reaches
		local.server.LocalServers.start();
		// Stores are reset before every test, so a stored password, saved account or version code
		// from one test cannot change which screen another reaches;
		// aNewVersionShowsTheNewFeaturesFirst relies on this to look like a fresh install.
		AppRig.freshStores();
	}

	@Test
	public void iconTapLoadsThenOpensTheMainScreen() throws Exception {
		// Without this the version check would route to the new-features pages, as the next test
		// shows, and the RootActivity assertion would fail.
		CustomApplication.getInstance().getAppInfo().versionChanged = false;
		// The clock is read before launch, so the 2 s minimum checked below covers the whole
		// creation.
		long begin = System.currentTimeMillis();
		LoadingActivity activity = launch();
		// Back cannot leave the loading screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		Intent next = waitForStart(activity, 6000);
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		// A launcher tap carries no IS_FROM_CLOUDMESSAGE flag, so RootActivity is not told the
		// start came from a message.
		assertFalse(next.getBooleanExtra("IS_FROM_CLOUDMESSAGE", false));
		// the loading screen stays at least 2 s
		assertTrue(System.currentTimeMillis() - begin >= 2000);
		assertTrue(activity.isFinishing());

		// launched again from the home screen while running: it only closes
		activity = launch();
		// The second instance finishes at once and queues no start, so a running program is not
		// loaded a second time.
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void aNewVersionShowsTheNewFeaturesFirst() throws Exception {
		// a fresh install: no version code stored before this start
		LoadingActivity activity = launch();

		Intent next = waitForStart(activity, 6000);
		// With no stored version code the version counts as changed, so the loading hands over to
		// NewFeatureActivity instead of the main screen, with a flag that tells that screen where
		// it came from.
		assertEquals(NewFeatureActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("IS_FROM_LOADING_ACTIVITY", false));
	}

	@Test
	public void theAppPasswordIsAskedBeforeLoading() throws Exception {
		CustomApplication.getInstance().getAppInfo().versionChanged = false;
		// A stored password makes the activity show the entry dialog during creation and hold back
		// both the login and the next screen until it is answered.
		AppPreferences.getInstance().setPassword("2580");
		LoadingActivity activity = launch();
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(entry.isShowing());
		assertFalse(CustomApplication.getInstance().getAppInfo().loginStarted);

		// An empty entry gives the empty-password message, not the wrong-password one;
		// getLatestAlertDialog now returns that message dialog rather than the entry.
		enter(entry, "");
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wrong.isShowing());
		assertEquals(text(R.string.kErrorApplicationPasswordNull), shadowOf(wrong).getMessage().toString());
		// its confirm brings the entry dialog back
		wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click posts its work to the main looper; without idling, the entry dialog would not
		// be shown again yet.
		idle();
		assertTrue(entry.isShowing());

		enter(entry, "1111");
		// The same message dialog is reused with new text, which is why wrong is checked again
		// rather than fetched anew.
		assertEquals(text(R.string.kErrorApplicationPasswordWrong), shadowOf(wrong).getMessage().toString());
		assertFalse(CustomApplication.getInstance().getAppInfo().loginStarted);
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// Only the matching password starts the login, and from there the normal wait for
		// RootActivity follows.
		enter(entry, "2580");
		assertTrue(CustomApplication.getInstance().getAppInfo().loginStarted);
		assertEquals(RootActivity.class.getName(), waitForStart(activity, 6000).getComponent().getClassName());
	}

	/** The saved cloud login runs while the screen waits, so the start does not take the full 10 s. */
	@Test
	public void theSavedCloudLoginIsDoneDuringLoading() throws Exception {
		// Called at the start and again at the end of this test, so SessionManager's auto-login
		// state is the same before and after it.
		SessionManager.disableAutoLogin();
		CustomApplication.getInstance().getAppInfo().versionChanged = false;
		// A saved account with auto-login on is what makes the loading run the cloud login while
		// it waits.
		AppPreferences.getInstance().saveSp7Account("tester", "test1234");
		AppPreferences.getInstance().setSp7AccountAutoLogin(true);
		long begin = System.currentTimeMillis();
		LoadingActivity activity = launch();

		// 12 s is longer than the full 10 s wait, so a slow login still reaches the next screen
		// and fails on the timing check below, with its message, instead of timing out here.
		Intent next = waitForStart(activity, 12000);
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LoginState.EZVIZ_LOGIN, AccountManager.getInstance().getLoginState());
		// 8 s lies under the 10 s the screen would otherwise wait, so passing shows that the start
		// followed the finished login.
		assertTrue("waited " + (System.currentTimeMillis() - begin) + " ms",
				System.currentTimeMillis() - begin < 8000);
		SessionManager.disableAutoLogin();
	}

	/** A tap on the program's icon: the manifest's launcher activity. */
	private static LoadingActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Asking the package manager for the launcher intent also checks that the manifest names
		// LoadingActivity as the launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the password dialog or the
		// loading wait is already under way when this returns.
		return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
	}

	private static void enter(AlertDialog dialog, String password) {
		((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent waitForStart(LoadingActivity activity, long millis) throws Exception {
		// Polls until some activity start is queued, failing with the given label after millis;
		// peek leaves it queued so the following get can return it.
		AppRig.waitFor("the next screen", millis, () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
