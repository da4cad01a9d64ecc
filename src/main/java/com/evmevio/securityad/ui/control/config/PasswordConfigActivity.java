/*
 * Shows the password protection switch and the modify entry. Whether protection is on comes from
 * the stored password being nonempty. refreshPasswordState keeps that in passwordEnabled, and
 * applySwitchState draws it on the switch image and on the modify row's enabled state, text color
 * and arrow. Both run in onCreate and again in onRestart, so a change made on a screen opened from
 * here shows when the user comes back.
 */
package com.evmevio.securityad.ui.control.config;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class PasswordConfigActivity extends BaseActivity {
	private final String tag = "PasswordConfigActivity";
	ImageView switchImageView;
	private LinearLayout modifyLayout;
	private TextView modifyTextView;
	private ImageView modifyArrowView;
	boolean passwordEnabled = false;

	private void refreshPasswordState() {
		String password = AppPreferences.getInstance().getPassword();
		// An empty stored password means protection is off: "" gives false, "1234" gives true.
		// getPassword must not return null here, or length() throws.
		if(0 == password.length()) {
			this.passwordEnabled = false;
		} else {
			this.passwordEnabled = true;
		}
	}

	/**
	 * Draws from passwordEnabled alone, so refreshPasswordState must run first for the screen to
	 * match storage.
	 */
	private void applySwitchState(){
		if(this.passwordEnabled)
		{
			this.switchImageView.setImageResource(R.drawable.switch_on_btn);
			this.modifyLayout.setEnabled(true);
			this.modifyTextView.setTextColor(this.getResources().getColor(R.color.splite_text_color));
			this.modifyArrowView.setImageResource(R.drawable.list_put_away);
		}
		else
		{
			this.switchImageView.setImageResource(R.drawable.switch_off_btn);
			this.modifyLayout.setEnabled(false);
			this.modifyTextView.setTextColor(Color.LTGRAY);
			this.modifyArrowView.setImageResource(R.drawable.list_put_away_dis);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.password_config_layout);

		this.backButton.setBackgroundResource(R.drawable.back_selector);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.titleView.setText(R.string.kPasswordProtection);

		this.switchImageView = (ImageView)this.findViewById(R.id.password_switch_imageview);
		this.modifyLayout = (LinearLayout)this.findViewById(R.id.password_modify_layout);
		this.modifyTextView = (TextView)this.findViewById(R.id.password_modify_textview);
		this.modifyArrowView = (ImageView)this.findViewById(R.id.password_modify_imageview);

		this.refreshPasswordState();
		this.applySwitchState();

		this.backButton.setOnClickListener(new PasswordConfigCloseListener(this));
		this.switchImageView.setOnClickListener(new PasswordToggleClickListener(this));
		this.modifyLayout.setOnClickListener(new PasswordModifyClickListener(this));
	}

	/**
	 * The state refreshes only when the activity comes back from being stopped, such as after the
	 * edit screen closes, not on every resume.
	 */
	@Override
	protected void onRestart(){
		super.onRestart();

		this.refreshPasswordState();
		this.applySwitchState();
	}
}
