/*
 * Drives the cloud page of the root screen under Robolectric and checks what each login attempt
 * leads to. It covers the device list after a success, the toast after each kind of refusal, the
 * picture-code row after repeated wrong passwords, the SMS step for a terminal the account has not
 * seen, the region popup and the remembered account. Every test starts logged out with an empty
 * device cache and a freshly set-up RootActivity, and ends by tearing the activity down and
 * logging out. This keeps the account and preference singletons from carrying state between tests.
 * CloudPage helpers do the typing, tapping and waiting, and loginFails and smsLogin wrap the
 * repeated wait-then-read steps.
 */
package com.evmevio.securityad.ui.control.ezviz;

import static org.junit.Assert.*;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.idle;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.login;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.newAccount;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.tapLogin;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The cloud page in the main screen: log in, its refusals and error texts. */
@RunWith(RobolectricTestRunner.class)
public class EZVIZLoginTest {
    /**
     * Kept so close can drive the activity through pause, stop and destroy, and reassigned when a
     * test rebuilds the screen.
     */
    private ActivityController<RootActivity> controller;
    private RootActivity activity;
    /**
     * Every view lookup goes through this page rather than the activity, so it must be reopened
     * whenever the activity is rebuilt.
     */
    private View page;

    @Before
    public void openCloudPage() {
        // Logging out first makes the page open on the login form and not on a device list left by
        // an earlier test. Clearing the cache keeps the row count in loginShowsTheAccountsDevices
        // down to the account's own devices.
        AccountManager.getInstance().logout(false);
        DeviceCacheManager.getInstance().clear();
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        activity = controller.get();
        page = CloudPage.open(activity);
    }

    @After
    public void close() {
        // Runs even when a test fails, so a logged-in state never reaches the next test's setup.
        controller.pause().stop().destroy();
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void loginShowsTheAccountsDevices() {
        login(page, "tester", "test1234");
        // Once the login has completed, the login form is hidden and the list adapter holds
        // exactly one device.
        assertEquals(View.GONE, page.findViewById(R.id.ezviz_login_layout).getVisibility());
        ListView list = page.findViewById(R.id.lv_ezviz_devicelist_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with a null convertView, so a fresh row is
        // inflated and read without any scrolling.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cloud Recorder", ((TextView) row.findViewById(R.id.tv_ez_list_item_name)).getText().toString());
        // The channel line is the localized label, then ": ", then the count, which gives
        // "<label>: 4" for this device.
        assertEquals(activity.getString(R.string.kChannelNum) + ": 4",
                ((TextView) row.findViewById(R.id.iv_ez_list_item_channelNo)).getText().toString());
        // The credentials are stored even though the auto-login tick is never touched in this
        // test.
        assertEquals("tester", AppPreferences.getInstance().getSp7AccountUsername());
        assertEquals("test1234", AppPreferences.getInstance().getSp7AccountPassword());
    }

    @Test
    public void shortAccountAndEmptyPasswordAreRefused() {
        TextView password = page.findViewById(R.id.ce_ezviz_login_pwd);
        ((TextView) page.findViewById(R.id.ce_ezviz_login_account)).setText("tester");
        password.setText("");
        // With an empty password the button stays disabled, so the short-account refusal can only
        // be reached by tapping with a filled password.
        assertFalse(page.findViewById(R.id.btn_ezviz_login_login).isEnabled());
        // "abc" is three characters and gets the length-limit toast. The state stays logged out
        // and the wait spinner is hidden afterwards, which shows no login request was left
        // running.
        tapLogin(page, "abc", "test1234");
        idle();
        assertEquals(activity.getString(R.string.kSP7UserNameAndEmailLengthLimit), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginState.EZVIZ_LOGOUT, AccountManager.getInstance().getLoginState());
        assertEquals(View.GONE, page.findViewById(R.id.ll_ezviz_login_wait_progress_bar).getVisibility());
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheirTexts() {
        // Gives a new account name whose password is right123, so the attempts below fail only for
        // the reason each one tests.
        String name = newAccount("right123");
        assertEquals(activity.getString(R.string.error_101014), loginFails(name, "wrong123"));
        // In the e-mail region an unknown account is told as "user name or e-mail".
        assertEquals(activity.getString(R.string.error_1010132), loginFails("nobody" + name, "right123"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ezviz_login_layout).getVisibility());
    }

    @Test
    public void afterThreeWrongPasswordsThePictureCodeIsAsked() {
        String name = newAccount("right123");
        View row = page.findViewById(R.id.rl_ezviz_login_verify);
        // The three wrong passwords alone leave the row hidden. The fourth attempt is refused with
        // error_101015 even though its password is right, and that refusal reveals the row.
        for (int i = 0; i < 3; i++) {
            loginFails(name, "wrong123");
        }
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(activity.getString(R.string.error_101015), loginFails(name, "right123"));
        assertEquals(View.VISIBLE, row.getVisibility());
        // The picture has to be loaded before a code is typed. A wrong code is refused with
        // error_101011 and a new picture is fetched, which is why the test waits a second time.
        waitForPicture();
        ((TextView) page.findViewById(R.id.ce_ezviz_login_verify)).setText("XXXX");
        assertEquals(activity.getString(R.string.error_101011), loginFails(name, "right123"));
        waitForPicture();
        ((TextView) page.findViewById(R.id.ce_ezviz_login_verify)).setText("a7k3");
        // With the right password and a different code the login succeeds and the picture-code row
        // hides again.
        login(page, name, "right123");
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void newPhoneLogsInWithTheSmsCode() {
        // A terminal the account has not seen yet.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "t" + System.nanoTime());
        // Because the ANDROID_ID was just set to a new value, the login stops at a dialog asking
        // for the SMS step instead of finishing.
        tapLogin(page, "guard", "guard1234");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.kSMSVerifyCodePrompt), shadowOf(ask).getMessage().toString());
        // The positive button starts the SMS screen for a result, with the account name passed as
        // the LoginName extra.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EZVIZVerifySMSActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("guard", intent.getStringExtra("LoginName"));

        // The back button leaves the screen.
        EZVIZVerifySMSActivity sms = Robolectric.buildActivity(EZVIZVerifySMSActivity.class, intent).setup().get();
        sms.findViewById(R.id.base_left_button).performClick();
        assertTrue(sms.isFinishing());
        CloudPage.endCountdown(sms);

        // Each call builds a new SMS screen from the same intent. The wrong code hands back
        // 101011, and feeding that result to the root activity shows the error_101011 toast.
        assertEquals(101011, smsLogin(intent, "654321"));
        shadowOf(activity).receiveResult(intent, 101011, null);
        assertEquals(activity.getString(R.string.error_101011), ShadowToast.getTextOfLatestToast());

        // The right code hands back 0. After the result is delivered and queued work has run, the
        // device list shows and the state is logged in.
        assertEquals(0, smsLogin(intent, "123456"));
        shadowOf(activity).receiveResult(intent, 0, null);
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ezviz_device_list_layout).getVisibility());
        assertEquals(LoginState.EZVIZ_LOGIN, AccountManager.getInstance().getLoginState());
    }

    @Test
    public void regionSwitchPicksTheServerAndTheHints() {
        TextView account = page.findViewById(R.id.ce_ezviz_login_account);
        // The default hint is the e-mail form. The right title button opens the region popup.
        assertEquals("User name/E-mail", account.getHint().toString());
        page.findViewById(R.id.base_right_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing the China entry changes the hint to the phone-number form at once and records
        // the choice in preferences.
        popup.getContentView().findViewById(R.id.rl_select_server_china).performClick();
        assertEquals("User name/Phone number", account.getHint().toString());
        assertTrue(AppPreferences.getInstance().isLastLanguageChinese());
        // The popup closes later, and the network log tag then gets a line naming the chosen cloud
        // service.
        waitFor(() -> !popup.isShowing());
        waitFor(() -> logged("cloud service https://i.ys7.com"));
    }

    @Test
    public void theTickRemembersTheAccountForTheNextStart() {
        // Setting the tick before logging in is what makes the account be stored for auto-login.
        page.findViewById(R.id.iv_ezviz_login_auto).performClick();
        login(page, "tester", "test1234");
        assertTrue(AppPreferences.getInstance().isSp7AccountAutoLogin());
        // The first activity is torn down and the state logged out by hand. The controller is then
        // replaced, so close acts on the rebuilt one.
        controller.pause().stop().destroy();
        AccountManager.getInstance().logout(false);

        controller = Robolectric.buildActivity(RootActivity.class).setup();
        page = CloudPage.open(controller.get());
        // On the rebuilt page the form comes prefilled from preferences, and the login button is
        // enabled without any typing.
        assertEquals("tester", ((TextView) page.findViewById(R.id.ce_ezviz_login_account)).getText().toString());
        assertEquals("test1234", ((TextView) page.findViewById(R.id.ce_ezviz_login_pwd)).getText().toString());
        assertTrue(page.findViewById(R.id.btn_ezviz_login_login).isEnabled());
    }

    /** Taps login and returns the text of the toast that tells why it failed. */
    private String loginFails(String account, String password) {
        // The reset ensures the wait below sees only this attempt's toast and not one left from an
        // earlier attempt.
        ShadowToast.reset();
        tapLogin(page, account, password);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Every failure leaves the state logged out before the toast text is returned.
        assertEquals(LoginState.EZVIZ_LOGOUT, AccountManager.getInstance().getLoginState());
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitForPicture() {
        ImageView picture = page.findViewById(R.id.devicemanager_image_verify_code_iv);
        // Waits until the picture is both visible and has a drawable, since the row becomes
        // visible before the image arrives.
        waitFor(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
    }

    /** Runs the SMS screen with the code typed and returns the result it hands back. */
    private int smsLogin(Intent intent, String code) {
        EZVIZVerifySMSActivity sms = Robolectric.buildActivity(EZVIZVerifySMSActivity.class, intent).setup().get();
        // Waits for the screen's codeSent flag, so the code is typed only after the send step has
        // finished.
        waitFor(() -> sms.codeSent);
        ((TextView) sms.findViewById(R.id.devicemanager_sms_verify_edittext)).setText(code);
        sms.findViewById(R.id.sms_verify_code_confirm_btn).performClick();
        // The confirm tap finishes the screen asynchronously, so the result code is read only
        // after it is finishing.
        waitFor(sms::isFinishing);
        CloudPage.endCountdown(sms);
        return shadowOf(sms).getResultCode();
    }

    private static boolean logged(String text) {
        // Scans every line logged under the tag and matches on a prefix, so any text after the
        // given start is ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Shipin7NetSDK")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
