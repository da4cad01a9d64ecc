/*
 * Runs the verification-code check of a cloud device on a single worker thread, as the player
 * would, while the test drives the code dialog on the root activity. codeDialog polls until a new
 * dialog with the code field shows, and enter types a code and presses OK. After an empty or wrong
 * code, a message dialog must be dismissed before the next code dialog appears. The worker's
 * Future reports the check's result, and the executor is shut down after each test.
 */
package com.evmevio.securityad.app.core.verify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.b.account.CasDeviceManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.hikvision.shipin7sdk.utils.MD5Util;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The verification code of an encrypted cloud device, asked on the screen in front while the
 * player's thread waits: an empty or wrong code is asked again, the right one lets it go on, and
 * Cancel gives up.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyWaiterTest {
	/**
	 * A single separate thread lets the check block while the main looper shows and handles the
	 * dialogs.
	 */
	private final ExecutorService player = Executors.newSingleThreadExecutor();
	private RootActivity root;
	private DeviceRecord device;

	@Before
	public void setUp() throws Exception {
		AppRig.freshStores();
		// A running root activity is set up first; the dialogs the check shows are then found
		// through ShadowAlertDialog.
		root = Robolectric.buildActivity(RootActivity.class, new Intent()).setup().get();
		// as the cloud device list gives it (stubs/cloud.properties, device 2)
		device = new DeviceRecord();
		device.setName("Garage Camera");
		device.setSerial("987654321");
		device.online = true;
		// nickname holds the MD5 of the MD5 of GHIJKL, which is the code the first test types last
		// and the check accepts.
		device.nickname = MD5Util.getMD5String(MD5Util.getMD5String("GHIJKL"));
	}

	@After
	public void tearDown() {
		// shutdownNow interrupts a check still waiting for a code, so the worker thread does not
		// outlive the test.
		player.shutdownNow();
	}

	@Test
	public void theCodeIsAskedUntilItIsRight() throws Exception {
		Future<Boolean> result = player.submit(() -> CasDeviceManager.getInstance().checkVerifyCode(device));
		AlertDialog dialog = codeDialog(null);
		// The code dialog is titled with the device's name.
		assertEquals("Garage Camera", shadowOf(dialog).getTitle().toString());

		enter(dialog, "");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root.getString(R.string.kVerifyCodeNotNull), shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Passing the message dialog makes codeDialog wait for a dialog other than that one.
		dialog = codeDialog(prompt);

		enter(dialog, "ABCDEF");
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root.getString(R.string.kVerifyCodeError), shadowOf(prompt).getMessage().toString());
		// After two refused codes the check is still waiting, so its Future is not done.
		assertFalse(result.isDone());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		enter(codeDialog(prompt), "GHIJKL");
		// get blocks until the worker returns true; the accepted code is then kept as the device's
		// password.
		assertTrue(result.get());
		assertEquals("GHIJKL", device.getPassword());
	}

	@Test
	public void cancelGivesUp() throws Exception {
		Future<Boolean> result = player.submit(() -> CasDeviceManager.getInstance().checkVerifyCode(device));
		codeDialog(null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRig.idle(20);
		// Cancel makes the check return false, and the device's lastUpdate must then be above
		// zero.
		assertFalse(result.get());
		assertTrue(device.lastUpdate > 0);
	}

	/** Waits for a new code dialog to show on the main screen. */
	private AlertDialog codeDialog(AlertDialog before) throws Exception {
		// Polls for up to 3000 ms until the latest dialog differs from before, is showing and
		// holds the code field. Message dialogs lack that field, so they are never taken for the
		// code dialog.
		AppRig.waitFor("the code dialog", 3000, () -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && latest != before && latest.isShowing()
					&& latest.findViewById(R.id.sp7_device_verifycode_et) != null;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void enter(AlertDialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.sp7_device_verifycode_et)).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The idle lets the click's handlers run on the main looper before the caller looks for
		// the next dialog.
		AppRig.idle(20);
	}
}
