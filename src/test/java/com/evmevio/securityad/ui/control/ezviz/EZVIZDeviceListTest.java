/*
 * Tests the cloud device list against a cloud service that keeps accounts and devices across the
 * run. Before each test it logs out, clears DeviceCacheManager and opens the cloud page of a new
 * RootActivity. After each test it destroys the activity, deletes CAMERA from the logged-in
 * account and logs out. Tests that add the camera use a fresh account; the others use the tester
 * account, which already holds a recorder. Screens opened from the page are built by hand from the
 * intents the page started.
 */
package com.evmevio.securityad.ui.control.ezviz;

import static org.junit.Assert.*;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.idle;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.login;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.newAccount;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.DeviceSyncManager;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.ui.control.devices.CaptureActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The cloud device list after login: details, add, delete, account management, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class EZVIZDeviceListTest {
    /**
     * Serial of the camera the add and delete tests use; it has the nine digits a typed serial
     * needs.
     */
    private static final String CAMERA = "987654321";
    private ActivityController<RootActivity> controller;
    private RootActivity activity;
    private View page;
    private ListView list;

    @Before
    public void openCloudPage() {
        AccountManager.getInstance().logout(false);
        DeviceCacheManager.getInstance().clear();
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        activity = controller.get();
        page = CloudPage.open(activity);
        list = page.findViewById(R.id.lv_ezviz_devicelist_list);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // The stand-in cloud keeps its devices for the run: hand the camera back.
        DeviceSyncManager.getInstance().deleteDevice(CAMERA);
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void detailsShowTheDeviceAndHandItsChannelsToLiveView() {
        // The tester account holds a four-channel recorder.
        login(page, "tester", "test1234");
        // Tapping row 0 starts the details screen, built here from that intent.
        shadowOf(list).performItemClick(0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        EZVIZDeviceInfoActivity details = Robolectric.buildActivity(EZVIZDeviceInfoActivity.class, info).setup().get();
        assertEquals("Cloud Recorder", ((TextView) details.findViewById(R.id.tv_ezviz_dvinfo_name)).getText().toString());
        assertEquals("4", ((TextView) details.findViewById(R.id.tv_ezviz_dvinfo_channel)).getText().toString());

        // Preview fills MemoryChannelCache with four channels, each of source type 1 and named
        // 123456789, then starts RootActivity for live play.
        details.findViewById(R.id.ll_ezviz_dvinfo_preview).performClick();
        ArrayList channels = MemoryChannelCache.getInstance().getAll();
        assertEquals(4, channels.size());
        for (Object o : channels) {
            assertEquals(1, ((MemoryChannel) o).getSourceType());
            assertEquals("123456789", ((MemoryChannel) o).getName());
        }
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("deviceinfo_start_realplay", play.getStringExtra("start_play_type"));
        // Clears the shared cache for other tests.
        MemoryChannelCache.getInstance().clear();
    }

    @Test
    public void addByQrCodeOrSerialNeedsTheVerificationCode() {
        // A fresh account, so the camera is not already in it.
        login(page, newAccount("pass1234"), "pass1234");
        // The right button starts the capture screen with scan type EZVIZ.
        page.findViewById(R.id.base_right_button).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("EZVIZ", scan.getStringExtra("scan_device_qrcode_type"));

        // The scan hands the serial on; a serial typed by hand must have 9 digits.
        Intent add = new Intent(activity, EZVIZAddDeviceActivity.class).putExtra("EZVIZ", CAMERA);
        // Built with the serial extra, the screen queries the device on its own, and the result
        // layout shows when the reply arrives.
        EZVIZAddDeviceActivity adding = Robolectric.buildActivity(EZVIZAddDeviceActivity.class, add).setup().get();
        waitFor(() -> adding.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("Garage Camera", ((TextView) adding.findViewById(R.id.ez_device_name)).getText().toString());
        TextView serial = adding.findViewById(R.id.ce_ezviz_device_serial);
        // Eight digits are refused with the invalid-serial toast.
        serial.setText("98765432");
        adding.findViewById(R.id.ezviz_device_query_btn).performClick();
        assertEquals(adding.getString(R.string.kSerialNoInvalid), ShadowToast.getTextOfLatestToast());
        serial.setText(CAMERA);
        adding.findViewById(R.id.ezviz_device_query_btn).performClick();
        idle();

        // Add opens the verification dialog.
        adding.findViewById(R.id.add_ez_device).performClick();
        // A wrong code brings up a message dialog with error_105002; confirming it leaves the
        // verification dialog showing.
        enterCode(adding, "WRONG1");
        waitFor(() -> adding.messageDialog != null && adding.messageDialog.isShowing());
        assertEquals(adding.getString(R.string.error_105002), shadowOf(adding.messageDialog).getMessage().toString());
        adding.messageDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(adding.verifyDialog.isShowing());
        // The right code adds the camera, shows the success toast, finishes the screen and puts
        // the camera in the cache.
        enterCode(adding, "GHIJKL");
        waitFor(adding::isFinishing);
        assertEquals(adding.getString(R.string.kAddSucceed), ShadowToast.getTextOfLatestToast());
        assertNotNull(DeviceCacheManager.getInstance().findByName(CAMERA));

        // Restarting the activity makes the list reload and show the new camera.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Garage Camera", ((DeviceRecord) list.getAdapter().getItem(0)).getName());
        // True shows the server held the camera; close() then finds nothing to delete.
        assertTrue(DeviceSyncManager.getInstance().deleteDevice(CAMERA));
    }

    @Test
    public void deleteRemovesTheRowWithoutError() {
        login(page, newAccount("pass1234"), "pass1234");
        // Adds the camera through DeviceSyncManager directly, with its verification code.
        assertTrue(DeviceSyncManager.getInstance().addDevice(CAMERA, "GHIJKL"));
        // Restarting reloads the list so the row appears.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // Clears toasts so the null check below sees only the delete's toasts.
        ShadowToast.reset();
        // Calls the long-press listener directly, with no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        idle();
        // No toast means no error was shown.
        assertNull(ShadowToast.getLatestToast());
        // Deleting the row also empties the device cache.
        assertTrue(DeviceCacheManager.getInstance().getItems().isEmpty());
        // The server no longer has it in the account.
        assertFalse(DeviceSyncManager.getInstance().deleteDevice(CAMERA));
    }

    @Test
    public void accountPageShowsTheAccountAndLogsOut() {
        login(page, "tester", "test1234");
        page.findViewById(R.id.ll_ezviz_devicelist_accountmgr).performClick();
        // The account page is started for a result, so the request is read with its intent.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        EZVIZAccountMgrActivity account = Robolectric.buildActivity(EZVIZAccountMgrActivity.class, open).setup().get();
        assertEquals("tester", ((TextView) account.findViewById(R.id.tv_ezviz_login_account)).getText().toString());
        assertEquals("tester@example.com", ((TextView) account.findViewById(R.id.tv_ezviz_accmgr_phonenumber)).getText().toString());
        // Tapping the auto-login icon turns the stored setting on.
        account.findViewById(R.id.iv_ezviz_accmgr_autologin).performClick();
        assertTrue(AppPreferences.getInstance().isSp7AccountAutoLogin());

        // Logout asks for confirmation first.
        account.findViewById(R.id.ll_ezviz_accmgr_logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(account.getString(R.string.kConfirmLogout), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(account::isFinishing);
        // After logout the page finishes with result code 2, the login state is logged out,
        // auto-login is off and the stored password is empty.
        assertEquals(2, shadowOf(account).getResultCode());
        assertEquals(LoginState.EZVIZ_LOGOUT, AccountManager.getInstance().getLoginState());
        assertFalse(AppPreferences.getInstance().isSp7AccountAutoLogin());
        assertEquals("", AppPreferences.getInstance().getSp7AccountPassword());
        // Passing code 2 back to RootActivity switches the page to the login layout, hides the
        // device list and clears the password field.
        shadowOf(activity).receiveResult(open, 2, null);
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ezviz_login_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ezviz_device_list_layout).getVisibility());
        assertEquals("", ((TextView) page.findViewById(R.id.ce_ezviz_login_pwd)).getText().toString());
    }

    @Test
    public void changePasswordKeepsTheRulesAndTakesTheNewOne() {
        String name = newAccount("pass1234");
        login(page, name, "pass1234");
        page.findViewById(R.id.ll_ezviz_devicelist_accountmgr).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        EZVIZAccountMgrActivity account = Robolectric.buildActivity(EZVIZAccountMgrActivity.class, open).setup().get();
        account.findViewById(R.id.rl_ezviz_accmgr_change_click).performClick();
        Intent change = shadowOf(account).getNextStartedActivity();
        EZVIZChangePWDActivity changing = Robolectric.buildActivity(EZVIZChangePWDActivity.class, change).setup().get();
        // Each case is old, new, confirm and the expected toast. All six are refused on the
        // device, as the toast is read right after the tap with no waiting. The cases are: old
        // "pass1" is too short; "new1" is too short; "9999999" repeats one character; "1234567" is
        // digits only; "abcdefg" is letters only; and the last pair does not match.
        String[][] cases = {
                {"pass1", "new12345", "new12345", changing.getString(R.string.kSP7PasswordLengthLimit)},
                {"pass1234", "new1", "new1", changing.getString(R.string.kSP7PasswordLengthLimit)},
                {"pass1234", "9999999", "9999999", changing.getString(R.string.kPasswordCannotSameChar)},
                {"pass1234", "1234567", "1234567", changing.getString(R.string.kPasswordCannotDigitalOnly)},
                {"pass1234", "abcdefg", "abcdefg", changing.getString(R.string.kPasswordCannotCharOnly)},
                {"pass1234", "new12345", "new54321", changing.getString(R.string.kErrorApplicationPasswordNotMatch)},
        };
        for (String[] c : cases) {
            typePasswords(changing, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Cleared so waitFor sees only the toast of the server's reply.
        ShadowToast.reset();
        // A wrong old password passes the local rules, so the refusal, error_101014, comes back
        // from the server asynchronously.
        typePasswords(changing, "wrong1234", "new12345", "new12345");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(changing.getString(R.string.error_101014), ShadowToast.getTextOfLatestToast());
        // The right old password makes the screen finish, and the new password is stored in the
        // preferences.
        typePasswords(changing, "pass1234", "new12345", "new12345");
        waitFor(changing::isFinishing);
        assertEquals(changing.getString(R.string.kModifyPasswordOk), ShadowToast.getTextOfLatestToast());
        assertEquals("new12345", AppPreferences.getInstance().getSp7AccountPassword());

        AccountManager.getInstance().logout(false);
        // A fresh login with the new password shows the server took it.
        assertTrue(AccountManager.getInstance().loginWithInfo(false, new LoginInfo(activity, name, "new12345", "", "")));
    }

    private void typePasswords(EZVIZChangePWDActivity changing, String old, String password, String again) {
        ((TextView) changing.findViewById(R.id.ce_ezviz_chgpwd_oldpwd)).setText(old);
        ((TextView) changing.findViewById(R.id.ce_ezviz_chgpwd_newpwd)).setText(password);
        ((TextView) changing.findViewById(R.id.ce_ezviz_chgpwd_confirmpwd)).setText(again);
        changing.findViewById(R.id.btn_ezviz_chgpwd_save).performClick();
    }

    private static void enterCode(EZVIZAddDeviceActivity adding, String code) {
        // Runs the looper so the verification dialog is up before its field is read.
        idle();
        ((EditText) adding.verifyDialog.findViewById(R.id.sp7_device_verifycode_et)).setText(code);
        // The positive button submits the code.
        adding.verifyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

}
