/*
 * Builds the local settings menu. It inflates the layout, finds the five entry rows and the help
 * divider, and hides help and its divider when the help flag is off. Each row gets a click
 * listener that receives this fragment. The view is fully set up in onCreateView, so loadContent
 * is left empty.
 */
package com.evmevio.securityad.ui.control.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.AppFlags;
import com.evmevio.securityad.ui.control.main.BaseFragment;

public class LocalConfigFragment extends BaseFragment {
	private final String tag = "LocalConfigFragment";
	private LinearLayout passwordConfigLayout;
	private LinearLayout dataStatisticsLayout;
	private LinearLayout wifiQrLayout;
	private LinearLayout helpLayout;
	private LinearLayout aboutLayout;
	private View helpDividerLine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The orientation is set before inflating, on every view creation.
		super.setScreenOrientation(1);
		// currentMode is static, so this resets the mode shared by all BaseFragment instances each
		// time this view is created.
		BaseFragment.currentMode = BaseFragment.MODE_NONE;

		View view = inflater.inflate(R.layout.localconfig_fragment, container, false);

		this.passwordConfigLayout = (LinearLayout)view.findViewById(R.id.password_config_layout);
		this.dataStatisticsLayout = (LinearLayout)view.findViewById(R.id.data_statistics_layout);
		this.wifiQrLayout = (LinearLayout)view.findViewById(R.id.wifi_qr_generate_layout);
		this.helpLayout = (LinearLayout)view.findViewById(R.id.help_layout);
		this.aboutLayout = (LinearLayout)view.findViewById(R.id.about_layout);
		this.helpDividerLine = (View)view.findViewById(R.id.local_config_help_divider_line);

		if(false == AppFlags.helpEnabled)
		{
			// Row and divider are hidden together so no divider is left without its row.
			this.helpLayout.setVisibility(View.GONE);
			this.helpDividerLine.setVisibility(View.GONE);
		}

		this.passwordConfigLayout.setOnClickListener(new PasswordConfigClickListener(this));
		this.dataStatisticsLayout.setOnClickListener(new StatisticsClickListener(this));
		this.wifiQrLayout.setOnClickListener(new WifiQrClickListener(this));
		this.helpLayout.setOnClickListener(new HelpClickListener(this));
		this.aboutLayout.setOnClickListener(new AboutClickListener(this));

		return view;
	}

	@Override
	public final void loadContent(){
	}
}
