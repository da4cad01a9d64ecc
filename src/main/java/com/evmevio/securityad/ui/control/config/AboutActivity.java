/*
 * Builds the about screen. After the base onCreate and the layout are set, it adapts the inherited
 * title bar and fills in the app name from the application's app info. It shows a fixed version
 * string and hides the feedback entry when the feedback flag is off. The back button, new feature
 * view and feedback view each get a listener object that receives this activity.
 */
package com.evmevio.securityad.ui.control.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.AppFlags;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class AboutActivity extends BaseActivity {
	private TextView appNameView;
	private TextView versionView;
	private TextView newFeatureView;
	private TextView feedbackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.about_layout);

		// backButton, rightButton and titleView are inherited from BaseActivity; the right button
		// is made invisible, not gone, so it still keeps its space in the title bar.
		backButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.kAbout);

		this.appNameView = (TextView)this.findViewById(R.id.about_app_name);
		this.appNameView.setText(CustomApplication.getInstance().getAppInfo().getAppName());

		this.versionView = (TextView)this.findViewById(R.id.about_version_text);
		this.versionView.setText("Version 4.0.0(Build20150417)");

		this.newFeatureView = (TextView)this.findViewById(R.id.about_newfeature_textview);
		this.feedbackView = (TextView)this.findViewById(R.id.about_feedback_textview);

		if(false == AppFlags.feedbackEnabled)
		{
			this.feedbackView.setVisibility(View.GONE);
		}

		this.backButton.setOnClickListener(new AboutCloseListener(this));
		this.newFeatureView.setOnClickListener(new NewFeatureClickListener(this));
		this.feedbackView.setOnClickListener(new FeedbackClickListener(this));
	}
}
