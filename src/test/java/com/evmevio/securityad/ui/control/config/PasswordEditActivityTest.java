/*
 * Checks the app password flow through the settings screen and its edit screen. The settings
 * screen shows a switch image and a change row, and its taps open the edit screen with an
 * EditAction mode extra. The edit screen's title follows that mode, and its save button validates
 * what was entered. A failed validation shows a toast, leaves the stored password as it was and
 * keeps the screen open. A successful one stores the new value, or clears it, and finishes.
 * editor() checks the intent it captures and then builds the edit screen from that same intent.
 */
package com.evmevio.securityad.ui.control.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.util.constants.EditAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app password from its settings screen: set (both entries must match), change (the old one
 * must match), clear (the current one must match). That it is asked at the next start is in
 * LoadingActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordEditActivityTest {

	@Test
	public void aPasswordIsSetWhenBothEntriesMatch() {
		// The controller is kept so the settings screen can be cycled back to the foreground after
		// the edit.
		ActivityController<PasswordConfigActivity> config = Robolectric.buildActivity(PasswordConfigActivity.class).setup();
		// With no password stored, the switch shows off and the change row is disabled.
		assertEquals(R.drawable.switch_off_btn, switchImage(config.get()));
		assertFalse(config.get().findViewById(R.id.password_modify_layout).isEnabled());

		PasswordEditActivity edit = editor(config.get(), R.id.password_switch_imageview, EditAction.CREATE);
		assertEquals(edit.getString(R.string.kTurnPasswordOn), title(edit));
		// Empty entries are refused with the null-password message.
		save(edit, R.id.password_edittext, "", R.id.confirm_password_edittext, "");
		assertEquals(edit.getString(R.string.kErrorApplicationPasswordNull), ShadowToast.getTextOfLatestToast());
		save(edit, R.id.password_edittext, "1234", R.id.confirm_password_edittext, "4321");
		assertEquals(edit.getString(R.string.kErrorApplicationPasswordNotMatch), ShadowToast.getTextOfLatestToast());
		// A mismatch leaves the stored password empty and the screen open.
		assertEquals("", AppPreferences.getInstance().getPassword());
		assertFalse(edit.isFinishing());

		save(edit, R.id.password_edittext, "1234", R.id.confirm_password_edittext, "1234");
		assertTrue(edit.isFinishing());
		assertEquals("1234", AppPreferences.getInstance().getPassword());
		// The settings screen reads the password again when it returns to the foreground, so the
		// switch turns on and the change row becomes enabled.
		config.pause().stop().restart().start().resume();
		assertEquals(R.drawable.switch_on_btn, switchImage(config.get()));
		assertTrue(config.get().findViewById(R.id.password_modify_layout).isEnabled());
	}

	@Test
	public void changingThePasswordNeedsTheOldOne() {
		AppPreferences.getInstance().setPassword("1234");
		PasswordConfigActivity config = Robolectric.buildActivity(PasswordConfigActivity.class).setup().get();
		PasswordEditActivity edit = editor(config, R.id.password_modify_layout, EditAction.MODIFY);
		assertEquals(edit.getString(R.string.kModifyPassword), title(edit));

		// With the wrong old password the "wrong" message wins, even though both new entries
		// match.
		type(edit, R.id.old_password_edittext, "0000");
		save(edit, R.id.new_password_edittext, "5678", R.id.confirm_password_edittext, "5678");
		assertEquals(edit.getString(R.string.kErrorApplicationPasswordWrong), ShadowToast.getTextOfLatestToast());
		// The correct old password stays in its field, so the final save below only retypes the
		// new pair.
		type(edit, R.id.old_password_edittext, "1234");
		save(edit, R.id.new_password_edittext, "5678", R.id.confirm_password_edittext, "5679");
		assertEquals(edit.getString(R.string.kErrorApplicationPasswordNotMatch), ShadowToast.getTextOfLatestToast());
		// A mismatched new pair leaves the old value stored.
		assertEquals("1234", AppPreferences.getInstance().getPassword());

		save(edit, R.id.new_password_edittext, "5678", R.id.confirm_password_edittext, "5678");
		assertTrue(edit.isFinishing());
		assertEquals("5678", AppPreferences.getInstance().getPassword());
	}

	@Test
	public void clearingThePasswordNeedsTheCurrentOne() {
		AppPreferences.getInstance().setPassword("1234");
		PasswordConfigActivity config = Robolectric.buildActivity(PasswordConfigActivity.class).setup().get();
		// The same switch, tapped while a password is set, opens the editor in CLEAR mode.
		PasswordEditActivity edit = editor(config, R.id.password_switch_imageview, EditAction.CLEAR);
		assertEquals(edit.getString(R.string.kTurnPasswordOff), title(edit));

		// The clear screen has a single entry field, so both arguments name the same field and the
		// second write repeats the first.
		save(edit, R.id.password_edittext, "4321", R.id.password_edittext, "4321");
		assertEquals(edit.getString(R.string.kErrorApplicationPasswordWrong), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		save(edit, R.id.password_edittext, "1234", R.id.password_edittext, "1234");
		assertTrue(edit.isFinishing());
		// A successful clear stores an empty password.
		assertEquals("", AppPreferences.getInstance().getPassword());
	}

	/** Opened without extras (it used to fail on them), the screen sets a new password. */
	@Test
	public void withoutAModeTheScreenSetsAPassword() {
		// With no intent extras, the screen falls back to its set-password title.
		PasswordEditActivity edit = Robolectric.buildActivity(PasswordEditActivity.class).setup().get();
		assertEquals(edit.getString(R.string.kTurnPasswordOn), title(edit));
	}

	/** Taps the row and opens the edit screen it starts, checking its mode. */
	private static PasswordEditActivity editor(Activity config, int row, EditAction mode) {
		config.findViewById(row).performClick();
		Intent intent = shadowOf(config).getNextStartedActivity();
		assertEquals(PasswordEditActivity.class.getName(), intent.getComponent().getClassName());
		// The mode is carried as a Serializable extra under the key "password_mode".
		assertEquals(mode, intent.getSerializableExtra("password_mode"));
		return Robolectric.buildActivity(PasswordEditActivity.class, intent).setup().get();
	}

	private static void save(PasswordEditActivity edit, int first, String a, int second, String b) {
		type(edit, first, a);
		type(edit, second, b);
		// The title bar's right button submits both fields.
		edit.findViewById(R.id.base_right_button).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.base_center_title)).getText().toString();
	}

	private static int switchImage(Activity activity) {
		// Compares the resource id the switch's drawable was created from, as recorded by the
		// Robolectric shadow.
		return shadowOf(((ImageView) activity.findViewById(R.id.password_switch_imageview)).getDrawable()).getCreatedFromResId();
	}
}
