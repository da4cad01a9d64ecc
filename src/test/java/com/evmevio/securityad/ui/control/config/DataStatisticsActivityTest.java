/*
 * Sets the six traffic counters to known values and checks two things: that the preferences return
 * each value under its own getter, and that the statistics screen formats each one under the
 * matching label and zeroes them when the user confirms Clear. Wi-Fi values are at KB scale and
 * mobile values at MB scale, so any mix-up between the two changes the shown unit.
 */
package com.evmevio.securityad.ui.control.config;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.stats.TrafficStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Traffic statistics: each counter is stored and shown under its own label (Wi-Fi and mobile were
 * swapped in both), and the clear button zeroes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {
	/**
	 * Shared counter singleton, filled in setUp before either test reads it.
	 */
	private TrafficStats stats;

	@Before
	public void setUp() throws Exception {
		// Fresh stores keep earlier values out of both the preferences and the counters.
		AppRig.freshStores();
		stats = TrafficStats.getInstance();
		// as the traffic updater counts a stream's bytes
		stats.dayWifi = 2048;
		stats.monthWifi = 4096;
		stats.yearWifi = 8192;
		// 1L << 20 is 1,048,576 bytes, exactly 1 MB; 2L << 20 and 3L << 20 are 2 and 3 MB.
		stats.dayMobile = 1L << 20;
		stats.monthMobile = 2L << 20;
		stats.yearMobile = 3L << 20;
		// Saving writes the counters to the preferences that the first test reads back.
		stats.save();
	}

	@Test
	public void eachCounterIsStoredUnderItsOwnName() {
		AppPreferences prefs = AppPreferences.getInstance();
		assertEquals(2048, prefs.getWifiTodayTraffic());
		assertEquals(4096, prefs.getWifiMonthTraffic());
		assertEquals(8192, prefs.getWifiHistoryTraffic());
		assertEquals(1L << 20, prefs.getMobileTodayTraffic());
		assertEquals(2L << 20, prefs.getMobileMonthTraffic());
		assertEquals(3L << 20, prefs.getMobileHistoryTraffic());
	}

	@Test
	public void theScreenShowsEachCounterUnderItsLabelAndClearsThem() {
		Activity screen = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
		assertEquals(screen.getString(R.string.kTrafficStatistics), text(screen, R.id.base_center_title));
		// under the mobile network title
		assertEquals("1.00MB", text(screen, R.id.network_today_flow_textview));
		assertEquals("2.00MB", text(screen, R.id.network_month_flow_textview));
		assertEquals("3.00MB", text(screen, R.id.network_history_flow_textview));
		assertEquals("Wi-Fi", text(screen, R.id.wifi_title_textview));
		assertEquals("2.00KB", text(screen, R.id.wifi_today_flow_textview));
		assertEquals("4.00KB", text(screen, R.id.wifi_month_flow_textview));
		assertEquals("8.00KB", text(screen, R.id.wifi_history_flow_textview));
		// The Clear button is enabled because the counters hold traffic.
		assertTrue(screen.findViewById(R.id.clear_data_textview).isEnabled());

		screen.findViewById(R.id.clear_data_textview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the confirmed dialog refresh the screen.
		AppRig.idle(50);
		// A zero count is shown as "0KB", without decimals.
		assertEquals("0KB", text(screen, R.id.network_history_flow_textview));
		assertEquals("0KB", text(screen, R.id.wifi_history_flow_textview));
		// With nothing left to clear, the button is disabled.
		assertFalse(screen.findViewById(R.id.clear_data_textview).isEnabled());
		assertEquals(0, AppPreferences.getInstance().getMobileHistoryTraffic());
		assertEquals(0, AppPreferences.getInstance().getWifiHistoryTraffic());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
