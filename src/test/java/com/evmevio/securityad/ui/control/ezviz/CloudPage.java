/*
 * Helpers shared by the cloud tests. open() goes through the main menu to the cloud page and
 * returns its view. login() types credentials and waits for the device list layout. newAccount()
 * registers a uniquely named account, so tests do not meet accounts the server keeps for the run.
 * endCountdown() ends a resend countdown, and waitFor() polls while running the main looper.
 */
package com.evmevio.securityad.ui.control.ezviz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the cloud tests: the cloud page opened through the main screen's menu, a fresh
 * account of the stand-in cloud service (it keeps accounts for the whole test run), and waiting
 * while the main looper runs.
 */
public final class CloudPage {
    /**
     * Only static helpers; no instances.
     */
    private CloudPage() {
    }

    /** Taps the cloud item of the main screen's menu; the page's view. */
    public static View open(RootActivity activity) {
        activity.findViewById(R.id.main_menu_button).performClick();
        activity.findViewById(R.id.menu_item_cloud).performClick();
        idle();
        View page = null;
        // Takes the view of the cloud page's fragment; if several are held, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EZVIZFragment) {
                page = f.getView();
            }
        }
        // Fails if the menu did not bring up the cloud page.
        assertNotNull(page);
        return page;
    }

    /** Types the account and password and taps login. */
    public static void tapLogin(View page, String account, String password) {
        ((TextView) page.findViewById(R.id.ce_ezviz_login_account)).setText(account);
        ((TextView) page.findViewById(R.id.ce_ezviz_login_pwd)).setText(password);
        page.findViewById(R.id.btn_ezviz_login_login).performClick();
    }

    /** Logs in and waits for the device list. */
    public static void login(View page, String account, String password) {
        tapLogin(page, account, password);
        // The device list layout becomes visible only after a successful login.
        waitFor(() -> page.findViewById(R.id.ezviz_device_list_layout).getVisibility() == View.VISIBLE);
    }

    /** Registers a new e-mail account with the given password; its user name. */
    public static String newAccount(String password) {
        // "c" plus nanoTime in base 36: for example, a nanoTime of 36 gives "c10". Names stay
        // distinct within one run.
        String name = "c" + Long.toString(System.nanoTime(), 36);
        String email = name + "@example.com";
        // Requests a code with the "t"-prefixed name and the e-mail address; this must succeed
        // before register.
        assertTrue(AccountManager.getInstance().requestVerifyCode("t" + name, email, ""));
        // Registers with code 123456; a null result fails the test.
        assertNotNull(AccountManager.getInstance().register(false, name, password, "", "", email, "123456"));
        return name;
    }

    /**
     * A code request starts a resend countdown on a worker thread that ticks the screen once a
     * second for 60 s (the owner's countdown field). Ends it as a failed request does (countdown 0)
     * and lets its last tick through: a later tick would lay out this test's screen in the next test.
     */
    public static void endCountdown(Object owner) {
        try {
            // The countdown field is private, so it is reached by reflection.
            Field f = owner.getClass().getDeclaredField("countdown");
            f.setAccessible(true);
            waitFor(() -> {
                try {
                    int left = f.getInt(owner);
                    // Each poll sets a positive count back to 0, since the worker may still write
                    // to it.
                    if (left > 0) {
                        f.setInt(owner, 0);
                    }
                    // Done only once the field is negative, meaning the worker has ticked past the
                    // 0 set here; until then the main looper keeps running.
                    return left < 0;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
        // Handles whatever that last tick posted.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline 5 s from now.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // Short sleep so worker threads can progress between looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
