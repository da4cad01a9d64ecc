/*
 * Drives the channel picker that the root screen's channel button opens, in Robolectric, and
 * checks how it groups channels, the tick limit, the windows handed back, pull-to-refresh,
 * favourites and cloud-account devices. Before each test, hallWithChannels first runs clean to
 * reset the shared singletons (account, window cache, player devices). It then stores a
 * three-channel device "Hall" and one favourite, "Entrances", that refers to it. The helpers
 * groups and windows flatten the adapter rows and the window cache into strings, so one assertion
 * can compare a whole layout. waitFor pumps the main looper until work finished on other threads
 * becomes visible.
 */
package com.evmevio.securityad.ui.control.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.entity.EventItem;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.store.AdStore;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.player.PlayerRig;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The channel list that live view opens: groups, ticks, a window's channel, refresh, favourites, cloud login. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {
    /**
     * Made in setUp; the favourites built by the tests point at its id, so they resolve to Hall's
     * cameras.
     */
    private DeviceConfig hall;

    @Before
    public void hallWithChannels() {
        // Runs the teardown first as well, so state left behind by anything that ran earlier in
        // the same process does not leak into this test.
        clean();
        hall = device("Hall", 8001, 3);
        EventGroup entrances = new EventGroup("Entrances");
        // groups() expects this entry to show as "Hall Camera 2" under Entrances.
        entrances.addEntry(new EventItem(null, 0, hall.getId(), 1, 2));
        assertTrue(AdStore.getInstance().add(entrances));
    }

    @After
    public void clean() {
        // With no account logged in, no cloud devices join the list. An empty list in the window
        // cache and the removed player devices reset the rest of the shared state.
        AccountManager.getInstance().logout(false);
        MemoryChannelCache.getInstance().addAll(new ArrayList());
        PlayerRig.removeDevices();
    }

    @Test
    public void liveViewListsTheGroupsAndStartKeepsUpToSixteenTicks() {
        for (int i = 0; i < 4; i++) {
            device("Store " + i, 8010 + i, 4);
        }
        ChannelListActivity list = open();
        // Favourites come first, then devices in the order they were stored.
        assertTrue(groups(list).startsWith("Entrances: Hall Camera 2 | Hall: Camera 1, Camera 2, Camera 3 | Store 0: Camera 1, "));
        // Feeding the same configuration back must not add a second footer to the list.
        list.onConfigurationChanged(list.getResources().getConfiguration()); // turned
        assertEquals(1, list.channelListView.getFooterViewsCount());

        // Ticks Hall Camera 3, at group 1, child 2.
        tapChild(list, 1, 2);
        tapChild(list, 0, 0); // Camera 2 in the favourite is Camera 2 of Hall
        // Two different channels have been ticked, so the button counts 2.
        assertEquals("Live view(2)", ((TextView) list.findViewById(R.id.start_liveview)).getText().toString());
        // 16 more taps bring the total to 18; only 14 of them fit under the limit.
        for (int g = 2; g < 6; g++) {
            for (int c = 0; c < 4; c++) {
                tapChild(list, g, c); // the 17th and 18th are refused
            }
        }
        assertEquals(16, list.getSelectedCount());
        assertEquals("Select up to 16 channels.", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.start_liveview).performClick();
        // Starting live view returns result 222, and each of the 16 ticks becomes one window in
        // the cache.
        assertEquals(222, shadowOf(list).getResultCode());
        assertEquals(16, MemoryChannelCache.getInstance().size());
        // Each window reads "sourceType/channel@order": Hall channel 2 takes window 0, Hall
        // channel 3 window 1, and channel 1 of the first store window 2.
        assertTrue(windows().startsWith("0/2@0 0/3@1 0/1@2 "));
    }

    @Test
    public void pullingDownLoadsTheChannelsFromTheDeviceAndLogsOutAgain() throws Exception {
        DeviceConfig recorder = new DeviceConfig();
        recorder.setName("Recorder");
        recorder.mode = 1;
        recorder.host = "127.0.0.1";
        recorder.setUserName("admin");
        recorder.setPassword("12345");
        // The recorder is stored with no channels, so the list has no group for it until a refresh
        // loads them.
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(recorder));
        ChannelListActivity list = open();
        assertEquals(2, list.allChannels.size()); // no channels known yet: no group

        pull(list.channelListView);
        // The refresh finishes off the main thread, so the test polls until a third group appears.
        waitFor(() -> list.allChannels.size() == 3);
        // Index 2, because the recorder's group follows Entrances and Hall.
        ChannelGroup group = (ChannelGroup) list.allChannels.get(2);
        assertEquals("Recorder", group.name);
        assertEquals(4, group.getChannelCount()); // analog 1-2, IP 33, zero; IP 34 is off
        waitFor(() -> recorder.loginCount == 0 && recorder.loginId < 0); // the refresh's login is given back
    }

    @Test
    public void favouritesAreSavedAndDeletedAndTheLimitsHold() {
        ChannelListActivity list = open();
        View star = list.findViewById(R.id.favorite_add_imageview);
        star.performClick();
        // With nothing ticked, the star refuses and no name dialog is expected.
        assertEquals("Select at least one channel.", ShadowToast.getTextOfLatestToast());

        tapChild(list, 1, 0);
        tapChild(list, 1, 1);
        star.performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.findViewById(R.id.channel_favorite_nameedit)).setText("Tills");
        confirm(nameDialog);
        // The new favourite lists its channels with the device name and sits between the existing
        // favourite and the devices.
        assertEquals("Entrances: Hall Camera 2 | Tills: Hall Camera 1, Hall Camera 2 | Hall: Camera 1, Camera 2, Camera 3", groups(list));
        assertTrue(hasFavourite("Tills"));

        // The long-click listener takes a flat list position, so the packed position of group 1
        // (Tills) is converted first. The row is built fresh from the adapter to pass as the view.
        int position = list.channelListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        View row = list.channelListView.getAdapter().getView(position, null, list.channelListView);
        list.channelListView.getOnItemLongClickListener().onItemLongClick(list.channelListView, row, position, 0);
        // Confirming the dialog opened by the long press deletes the favourite from the store and
        // from the list.
        confirm((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(hasFavourite("Tills"));
        assertEquals(2, list.allChannels.size()); // Entrances and Hall

        while (AdStore.getInstance().getRecords().size() < 32) { // they go with Hall after the test
            EventGroup g = new EventGroup("Fill " + System.nanoTime());
            g.addEntry(new EventItem(null, 0, hall.getId(), 1, 1));
            assertTrue(AdStore.getInstance().add(g));
        }
        // With 32 records stored, this press of the star gets the limit toast.
        star.performClick();
        assertEquals("Up to 32 favourites can be saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavouriteNamingADeviceNoLongerThereOpensWithItsOtherChannels() {
        EventGroup gone = new EventGroup("Gone");
        gone.addEntry(new EventItem(null, 0, hall.getId(), 1, 1));
        gone.addEntry(new EventItem(null, 0, 987654L, 1, 1)); // no device has this id
        assertTrue(AdStore.getInstance().add(gone));
        try {
            // The entry whose device id is unknown is dropped, and the favourite still shows its
            // one resolvable channel.
            assertEquals("Entrances: Hall Camera 2 | Gone: Hall Camera 1 | Hall: Camera 1, Camera 2, Camera 3", groups(open()));
        } finally {
            // Removed explicitly, so it cannot change the groups that later tests expect.
            AdStore.getInstance().removeById(gone.id);
        }
    }

    @Test
    public void cloudDevicesComeWithTheLoginAndGoWithTheLogout() throws Exception {
        ChannelListActivity list = open();
        // The login completes asynchronously, so the cloud group is awaited rather than checked
        // right away.
        assertTrue(AccountManager.getInstance().loginWithInfo(false,
                new LoginInfo(RuntimeEnvironment.getApplication(), "tester", "test1234", null, null)));
        waitFor(() -> list.allChannels.size() == 3);
        // The message argument prints the whole row string if the cloud group is missing.
        assertTrue(groups(list), groups(list).contains(" | Cloud Recorder: "));

        AccountManager.getInstance().logout(true); // log out
        // After logout the list drops back to Entrances and Hall.
        waitFor(() -> list.allChannels.size() == 2);
    }

    /** The list as live view opens it from its channel button. */
    private static ChannelListActivity open() {
        // The list is opened through the root screen's button so that it receives exactly the
        // intent the root builds.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.content_right_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(root).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, so a request code carrying extra bits above them
        // still matches 111.
        assertEquals(111, request.requestCode & 0xffff);
        return Robolectric.buildActivity(ChannelListActivity.class, request.intent).setup().get();
    }

    /** A stored device with its channels known from an earlier login. */
    private static DeviceConfig device(String name, int port, int channels) {
        DeviceConfig d = new DeviceConfig();
        d.setName(name);
        // Each device gets its own port on the loopback host, so several can be stored side by
        // side.
        d.mode = 1;
        d.host = "127.0.0.1";
        d.port = port;
        d.setUserName("admin");
        for (int i = 1; i <= channels; i++) {
            // Channels are numbered from 1, and each is named "Camera n".
            d.addChannel(new CameraEntity(0, "Camera " + i, 1, i, true));
        }
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(d));
        return d;
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the dialog posted, so the store and list are updated
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void tapChild(ChannelListActivity list, int group, int child) {
        // A collapsed group's children have no flat position, so the group is expanded before the
        // lookup.
        list.channelListView.expandGroup(group);
        int position = list.channelListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.channelListView.performItemClick(null, position, 0);
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // Every event shares the same down time. The finger moves from y 10 to 2000 at x 50, a
        // drag far longer than the list itself.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 30 },
                { MotionEvent.ACTION_MOVE, 2000 }, { MotionEvent.ACTION_UP, 2000 } }) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 50, e[1], 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled after it has been dispatched.
            event.recycle();
        }
    }

    /** The rows as shown: "group: child, child | group: ...". */
    private static String groups(ChannelListActivity list) {
        StringBuilder s = new StringBuilder();
        ChannelListAdapter a = list.adapter;
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Rows are built with a null convertView, so each one reflects the adapter's current
            // data.
            s.append(g > 0 ? " | " : "").append(text(a.getGroupView(g, false, null, list.channelListView)));
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                s.append(c == 0 ? ": " : ", ").append(text(a.getChildView(g, c, false, null, list.channelListView)));
            }
        }
        return s.toString();
    }

    private static String text(View row) {
        TextView label = row.findViewById(R.id.channel_listitem_text_1);
        // The second label is appended only when it is visible. A favourite's child therefore
        // reads "Hall Camera 2", while a device's child reads "Camera 2".
        return ((TextView) row.findViewById(R.id.channel_listitem_text_0)).getText()
                + (label.getVisibility() == View.VISIBLE ? " " + label.getText() : "");
    }

    private static String windows() {
        StringBuilder s = new StringBuilder();
        // Entries are read in the order getAll returns them; windows() adds no sorting of its own.
        for (Object o : MemoryChannelCache.getInstance().getAll()) {
            MemoryChannel m = (MemoryChannel) o;
            s.append(s.length() > 0 ? " " : "").append(m.getSourceType()).append('/').append(m.getChannelNo()).append('@').append(m.getOrder());
        }
        return s.toString();
    }

    private static boolean hasFavourite(String name) {
        // A linear scan by exact name; the first match is enough.
        for (Object g : AdStore.getInstance().getRecords()) {
            if (((EventGroup) g).name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // An 8-second wall-clock deadline bounds each wait.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs 50 ms of main-looper time, then sleeps 20 ms of real time so
            // background threads can make progress. The assertion fails with "timed out" once the
            // deadline passes.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
