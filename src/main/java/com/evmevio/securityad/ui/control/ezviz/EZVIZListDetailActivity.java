/*
 * Shows a device-detail screen with a back button, name and channel labels and a preview row, and
 * acts as the click listener for both the back button and the preview row.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.main.BaseActivity;

/**
 * 萤石设备详情
* @ClassName: EZVIZListDetailActivity
*/
public class EZVIZListDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameView;
	private TextView channelView;
	private LinearLayout previewLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_device_info);
		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.GONE);
		titleText.setText(R.string.kCloudAccount);
		nameView = (TextView) findViewById(R.id.tv_ezviz_dvinfo_name);
		channelView = (TextView) findViewById(R.id.tv_ezviz_dvinfo_channel);
		previewLayout = (LinearLayout) findViewById(R.id.ll_ezviz_dvinfo_preview);
		previewLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id is matched, and it closes this screen. Any other id, including
		// the preview row, falls to default.
		switch (v.getId()) {
		case R.id.base_left_button:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	
}
