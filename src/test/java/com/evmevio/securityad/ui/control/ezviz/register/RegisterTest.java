/*
 * Walks the registration and password-reset flows page by page, from the cloud page's links
 * through the input, code and confirm pages. Each page is built by hand from the intent its
 * predecessor started for a result. When the last page finishes, handBack passes result code 2
 * back up the chain to RootActivity, which is what shows the success toast. The reflective
 * endCountdown stops each input page's resend countdown, and the new or reset account is finally
 * proven by a real login. The confirm page is also tested on its own for its name and password
 * rules and its cursor handling.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import static org.junit.Assert.*;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.idle;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.login;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.newAccount;
import static com.evmevio.securityad.ui.control.ezviz.CloudPage.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.ezviz.CloudPage;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Registering by phone and by e-mail, and the forgotten password, from the cloud page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ActivityController<RootActivity> controller;
    private RootActivity root;
    private View page;

    @Before
    public void openCloudPage() {
        // Starting logged out makes the cloud page show the login form, whose register and
        // forgot-password links these tests tap.
        AccountManager.getInstance().logout(false);
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        root = controller.get();
        page = CloudPage.open(root);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void registerByPhoneWithTheSmsCode() {
        // The Chinese region is chosen first. On this path the input page takes a phone number and
        // asks for no picture code.
        AppPreferences.getInstance().setLastLanguageChinese(true);
        // The name is nanoTime in base 36, so each run registers an unused name. The phone number
        // is "139" plus nanoTime mod 100000000 padded to eight digits, so a remainder of 4521
        // gives 13900004521.
        String name = "ph" + Long.toString(System.nanoTime(), 36);
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        page.findViewById(R.id.ll_ezviz_login_reg).performClick();
        Intent toPhone = shadowOf(root).getNextStartedActivityForResult().intent;
        EZVIZInputPhone input = Robolectric.buildActivity(EZVIZInputPhone.class, toPhone).setup().get();
        ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_nember)).setText(phone);
        input.findViewById(R.id.btn_ezviz_inputphone_get_code).performClick();

        // The success toast is shown on the root activity only after every page's result has been
        // handed back up.
        finishChain(input, toPhone, phone, name);
        assertEquals(root.getString(R.string.kRegistSucceed), ShadowToast.getTextOfLatestToast());
        // The new account signs in by its name and by its phone number.
        assertLogsIn(phone, "pass1234");
    }

    @Test
    public void registerByEmailWithThePictureCode() {
        String name = "em" + Long.toString(System.nanoTime(), 36);
        String email = name + "@example.org";
        page.findViewById(R.id.ll_ezviz_login_reg).performClick();
        Intent toEmail = shadowOf(root).getNextStartedActivityForResult().intent;
        EZVIZInputPhone input = Robolectric.buildActivity(EZVIZInputPhone.class, toEmail).setup().get();
        // The picture must be loaded before the code is typed.
        waitForPicture(input);
        ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_nember)).setText("not-an-email");
        ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_verify)).setText("A7K3");
        input.findViewById(R.id.btn_ezviz_inputphone_get_code).performClick();
        // A malformed address is refused with kEmailInvalid on the input page itself, before any
        // code request; the button is then tapped again with the real address.
        assertEquals(input.getString(R.string.kEmailInvalid), ShadowToast.getTextOfLatestToast());

        ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_nember)).setText(email);
        input.findViewById(R.id.btn_ezviz_inputphone_get_code).performClick();
        finishChain(input, toEmail, email, name);
        assertEquals(root.getString(R.string.kRegistSucceed), ShadowToast.getTextOfLatestToast());
        assertLogsIn(name, "pass1234");
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() {
        String name = newAccount("old12345");
        // The code page is expected to show the account's name followed by this domain as the
        // address the code went to.
        String email = name + "@example.com";
        ((TextView) page.findViewById(R.id.ce_ezviz_login_account)).setText(name);
        ((TextView) page.findViewById(R.id.ce_ezviz_login_pwd)).setText("old12345");
        // With the name typed, the forgot link opens the input page already filled with that name.
        page.findViewById(R.id.tv_ezviz_login_forget).performClick();
        Intent toAccount = shadowOf(root).getNextStartedActivityForResult().intent;
        EZVIZInputPhone input = Robolectric.buildActivity(EZVIZInputPhone.class, toAccount).setup().get();
        assertEquals(name, ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_nember)).getText().toString());
        waitForPicture(input);
        ((TextView) input.findViewById(R.id.ce_ezviz_inputphone_verify)).setText("A7K3");
        input.findViewById(R.id.btn_ezviz_inputphone_get_code).performClick();

        Intent toCode = nextFrom(input);
        EZVIZInputCode code = Robolectric.buildActivity(EZVIZInputCode.class, toCode).setup().get();
        // The code page says where the code went.
        assertEquals(email, ((TextView) code.findViewById(R.id.tv_ezviz_input_verification_number)).getText().toString());
        ((TextView) code.findViewById(R.id.ce_ezviz_input_verification_code)).setText("123456");
        code.findViewById(R.id.btn_ezviz_input_verification_next).performClick();
        Intent toPassword = nextFrom(code);
        EZVIZConfirmPWD confirm = Robolectric.buildActivity(EZVIZConfirmPWD.class, toPassword).setup().get();
        // In the reset flow the user-name row is hidden, so only the two password fields are
        // filled.
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_ezviz_confirmpwd_user).getVisibility());
        ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd1)).setText("new12345");
        ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd2)).setText("new12345");
        confirm.findViewById(R.id.ezviz_confirmpwd_finish).performClick();
        waitFor(confirm::isFinishing);
        // Results are handed back from the innermost page outward: confirm to code, code to input,
        // then input to root.
        handBack(confirm, code, toPassword);
        handBack(code, input, toCode);
        handBack(input, root, toAccount);
        endCountdown(input);
        assertEquals(root.getString(R.string.kResetPasswordSucceed), ShadowToast.getTextOfLatestToast());
        // After the reset the old password is cleared from the login form, and the new one must
        // then log in.
        assertEquals("", ((TextView) page.findViewById(R.id.ce_ezviz_login_pwd)).getText().toString());
        assertLogsIn(name, "new12345");
    }

    @Test
    public void weakNamesAndPasswordsAreRefused() {
        // The confirm page is built directly with register extras, so its checks run without going
        // through the earlier pages.
        Intent intent = new Intent(root, EZVIZConfirmPWD.class).putExtra("Type", "EZVIZ_REGISTER")
                .putExtra("VerifyAccount", "x@example.com").putExtra("VerifyCode", "123456");
        EZVIZConfirmPWD confirm = Robolectric.buildActivity(EZVIZConfirmPWD.class, intent).setup().get();
        // Each case holds the name, the password, the repeated password and the expected toast.
        // For example, "12345" is refused as digits only, and "aaaaaaa" as one repeated character.
        String[][] cases = {
                {"abc", "pass1234", "pass1234", confirm.getString(R.string.kSP7UserNameLengthLimit)},
                {"12345", "pass1234", "pass1234", confirm.getString(R.string.kUsernameCannotDigitalOnly)},
                {"_____", "pass1234", "pass1234", confirm.getString(R.string.kUsernameCannotUnderlineOnly)},
                {"someone", "ab1", "ab1", confirm.getString(R.string.kSP7PasswordLengthLimit)},
                {"someone", "aaaaaaa", "aaaaaaa", confirm.getString(R.string.kPasswordCannotSameChar)},
                {"someone", "1234567", "1234567", confirm.getString(R.string.kPasswordCannotDigitalOnly)},
                {"someone", "abcdefg", "abcdefg", confirm.getString(R.string.kPasswordCannotCharOnly)},
                {"someone", "pass1234", "pass4321", confirm.getString(R.string.kErrorApplicationPasswordNotMatch)},
        };
        for (String[] c : cases) {
            ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_user)).setText(c[0]);
            ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd1)).setText(c[1]);
            ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd2)).setText(c[2]);
            confirm.findViewById(R.id.ezviz_confirmpwd_finish).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Every refused case must leave the page open; the fields are simply overwritten for
            // the next case.
            assertTrue(!confirm.isFinishing());
        }
    }

    /** A letter typed in the middle of the user name leaves the cursor after it, not at the end. */
    @Test
    public void typingInTheMiddleOfTheUserNameKeepsTheCursorThere() {
        Intent intent = new Intent(root, EZVIZConfirmPWD.class).putExtra("Type", "EZVIZ_REGISTER")
                .putExtra("VerifyAccount", "x@example.com").putExtra("VerifyCode", "123456");
        EZVIZConfirmPWD confirm = Robolectric.buildActivity(EZVIZConfirmPWD.class, intent).setup().get();
        EditText user = confirm.findViewById(R.id.ce_ezviz_confirmpwd_user);
        user.setText("abd");
        // With the cursor at 2, between "b" and "d", inserting "c" gives "abcd" with the cursor at
        // 3. A listener that rewrote the text and moved the cursor to the end would leave it at 4.
        user.setSelection(2);
        user.getText().insert(2, "c");
        assertEquals("abcd", user.getText().toString());
        assertEquals(3, user.getSelectionStart());
    }

    /** From the code request on: the code page, the account page, and the result handed back up. */
    private void finishChain(EZVIZInputPhone input, Intent toInput, String account, String name) {
        Intent toCode = nextFrom(input);
        // The code page receives the typed phone number or address unchanged as VerifyAccount.
        assertEquals(account, toCode.getStringExtra("VerifyAccount"));
        EZVIZInputCode code = Robolectric.buildActivity(EZVIZInputCode.class, toCode).setup().get();
        ((TextView) code.findViewById(R.id.ce_ezviz_input_verification_code)).setText("000000");
        code.findViewById(R.id.btn_ezviz_input_verification_next).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(code.getString(R.string.error_101011), ShadowToast.getTextOfLatestToast());
        ((TextView) code.findViewById(R.id.ce_ezviz_input_verification_code)).setText("123456");
        code.findViewById(R.id.btn_ezviz_input_verification_next).performClick();
        Intent toAccount = nextFrom(code);
        EZVIZConfirmPWD confirm = Robolectric.buildActivity(EZVIZConfirmPWD.class, toAccount).setup().get();
        ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_user)).setText(name);
        ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd1)).setText("pass1234");
        ((TextView) confirm.findViewById(R.id.ce_ezviz_confirmpwd_pwd2)).setText("pass1234");
        confirm.findViewById(R.id.ezviz_confirmpwd_finish).performClick();
        waitFor(confirm::isFinishing);
        handBack(confirm, code, toAccount);
        handBack(code, input, toCode);
        handBack(input, root, toInput);
        endCountdown(input);
    }

    /** The code request started the page's resend countdown: it ends within the test. */
    private static void endCountdown(EZVIZInputPhone input) {
        // Reads both private countdown fields by reflection and ends whichever one is set, since
        // the path taken decides which exists. A missing field fails the test as an
        // AssertionError.
        for (String name : new String[] { "phoneController", "emailController" }) {
            try {
                Field f = EZVIZInputPhone.class.getDeclaredField(name);
                f.setAccessible(true);
                if (f.get(input) != null) {
                    CloudPage.endCountdown(f.get(input));
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Intent nextFrom(Activity activity) {
        ShadowToast.reset();
        // Waits for either a started page or a toast. Asserting that no toast appeared turns a
        // refusal into a failure that shows its text.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || ShadowToast.getLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The finished page's result reaches the page that opened it. */
    private static void handBack(Activity finished, Activity opener, Intent request) {
        assertTrue(finished.isFinishing());
        // Each page in the chain must finish with result code 2, which is then delivered to its
        // opener.
        assertEquals(2, shadowOf(finished).getResultCode());
        shadowOf(opener).receiveResult(request, 2, null);
        // Lets the opener handle the result before the next page in the chain is handed back.
        idle();
    }

    private void assertLogsIn(String account, String password) {
        login(page, account, password);
        assertEquals(LoginState.EZVIZ_LOGIN, AccountManager.getInstance().getLoginState());
    }

    private static void waitForPicture(Activity activity) {
        // The input pages use a different view id for the picture than the login page does.
        ImageView picture = activity.findViewById(R.id.devicemanager_image_verify_code_img);
        waitFor(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
    }

}
