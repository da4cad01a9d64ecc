/*
 * A single test walks the program the way a user would: it follows the chain of activities that
 * each screen starts, stopping after five or when none comes within the wait, swipes through a
 * ViewPager screen's pages and taps its skip button, and then opens each visible menu item of the
 * last activity. After each step show prints the activity and its visible texts and draws the
 * window into a numbered PNG. idle and waitForNext run the main looper against the wall clock
 * between steps.
 */
package com.evmevio.securityad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as a tap on its icon would, under Robolectric: the launcher activity of the
 * manifest, then each activity it starts, then each main screen through the menu. For each screen
 * it prints the class and the visible texts and saves a picture under target/screens/.
 * Run by name: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Numbers the pictures in the order they were taken; it is increased before use, so the first
     * file starts with 01.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // The push, DDNS and device HTTP servers the program talks to: stand-ins on this machine.
        local.server.LocalServers.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // The loop ends when waitForNext returns null or after five activities; activity is then
        // the last one started.
        for (int step = 0; intent != null && step < 5; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, as a launch would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            show(activity, "");
            // Only a screen with a ViewPager of this id gets the swipe and the skip tap.
            ViewPager pager = activity.findViewById(R.id.pager);
            if (pager != null) {
                // The introduction pages: swipe to the last one and tap its button, as a user would.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    idle(300);
                    show(activity, " / page " + (page + 1));
                }
                // Searches the whole window instead of calling findViewById, so the button used is
                // the first one with this id that is shown and answers the click.
                tapVisible(activity.getWindow().getDecorView(), R.id.newfeature_skip_button);
            }
            // Waits for the activity the current one starts, which becomes the next step's intent.
            intent = waitForNext(activity);
        }
        View menuButton = activity.findViewById(R.id.main_menu_button);
        int[] items = { R.id.menu_item_liveview, R.id.menu_item_playback, R.id.menu_item_cloud,
                R.id.menu_item_images, R.id.menu_item_devices, R.id.menu_item_alarm, R.id.menu_item_config };
        for (int id : items) {
            View item = activity.findViewById(id);
            // Items of modes that are turned off are hidden, and those are skipped here.
            if (item == null || item.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The pane is opened before each item is tapped, since selecting an item closes it.
            menuButton.performClick();
            idle(300);
            item.performClick();
            idle(1500);
            // The item must be a TextView; its text becomes part of the label and the file name.
            show(activity, " / " + ((TextView) item).getText());
        }
    }

    /**
     * Depth-first search; performClick returns false when the view has no click listener, and then
     * the search goes on to later views with the same id.
     */
    private static boolean tapVisible(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapVisible(group.getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks every 100 ms of wall time, 150 times, so about 15 seconds pass before it gives up and
     * returns null.
     */
    private Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Runs the looper's ready tasks every 20 ms of wall time until the time is up, then once more,
     * so tasks posted during the last sleep also run.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity, String where) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + where);
        printTexts(root);
        // 720 by 1280 pixels is the configured 360 by 640 dp screen at xhdpi's factor of two.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run of characters other than letters and digits becomes one underscore; for
        // example, the third picture of a class named Intro at " / page 2" is saved as
        // 03-Intro_page_2.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()
                + where.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
