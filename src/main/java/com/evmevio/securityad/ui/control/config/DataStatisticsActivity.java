/*
 * Shows mobile and Wi-Fi traffic totals for the day, the month and the history row, read from the
 * shared TrafficStats instance and formatted with its formatBytes. onCreate finds every view
 * before calling updateStatistics, which also enables the clear action only when there is traffic
 * to clear. The clear listener receives this activity, and updateStatistics is package-visible, so
 * it can be called again after the counters change.
 */
package com.evmevio.securityad.ui.control.config;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.stats.TrafficStats;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class DataStatisticsActivity extends BaseActivity {
	private TextView todayFlowView;
	private TextView monthFlowView;
	private TextView historyFlowView;
	private final String wifiLabel = "Wi-Fi";
	private TextView wifiTitleView;
	private TextView wifiTodayFlowView;
	private TextView wifiMonthFlowView;
	private TextView wifiHistoryFlowView;
	private RelativeLayout clearDataLayout;
	private TextView clearDataView;

	/**
	 * Each call rereads the singleton's counters, so a repeat call after they change redraws the
	 * whole screen.
	 */
	final void updateStatistics() {
		TrafficStats trafficStats = TrafficStats.getInstance();
		// The first three views, under the network title, are filled from the mobile counters.
		this.todayFlowView.setText(TrafficStats.formatBytes(trafficStats.dayMobile));
		this.monthFlowView.setText(TrafficStats.formatBytes(trafficStats.monthMobile));
		this.historyFlowView.setText(TrafficStats.formatBytes(trafficStats.yearMobile));

		// The views whose names begin with wifi, under the "Wi-Fi" title, are filled from the
		// Wi-Fi counters.
		this.wifiTodayFlowView.setText(TrafficStats.formatBytes(trafficStats.dayWifi));
		this.wifiMonthFlowView.setText(TrafficStats.formatBytes(trafficStats.monthWifi));
		this.wifiHistoryFlowView.setText(TrafficStats.formatBytes(trafficStats.yearWifi));

		// Only the yearly totals decide: for example, yearWifi 0 and yearMobile 2048 enables the
		// clear layout and text, while both at 0 disables them, whatever the day and month values
		// hold.
		if (0 == trafficStats.yearWifi && 0 == trafficStats.yearMobile) {
			this.clearDataLayout.setEnabled(false);
			this.clearDataView.setEnabled(false);
		} else {
			this.clearDataLayout.setEnabled(true);
			this.clearDataView.setEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.data_statistics_layout);

		backButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.kTrafficStatistics);

		this.todayFlowView = (TextView) this.findViewById(R.id.network_today_flow_textview);
		this.monthFlowView = (TextView) this.findViewById(R.id.network_month_flow_textview);
		this.historyFlowView = (TextView) this.findViewById(R.id.network_history_flow_textview);

		this.wifiTitleView = (TextView) this.findViewById(R.id.wifi_title_textview);
		this.wifiTitleView.setText(this.wifiLabel);

		this.wifiTodayFlowView = (TextView) this.findViewById(R.id.wifi_today_flow_textview);
		this.wifiMonthFlowView = (TextView) this.findViewById(R.id.wifi_month_flow_textview);
		this.wifiHistoryFlowView = (TextView) this.findViewById(R.id.wifi_history_flow_textview);

		this.clearDataLayout = (RelativeLayout) this.findViewById(R.id.clear_data_layout);
		this.clearDataView = (TextView) this.findViewById(R.id.clear_data_textview);
		// Runs only after all eight views it writes have been found; called earlier, it would
		// dereference null fields.
		this.updateStatistics();

		this.backButton.setOnClickListener(new StatisticsFinishListener(this));
		// The clear listener sits on the text view, which updateStatistics disables together with
		// its layout when there is nothing to clear.
		this.clearDataView.setOnClickListener(new CleanTrafficClickListener(this));
	}

}
