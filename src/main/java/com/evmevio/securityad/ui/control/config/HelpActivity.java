/*
 * Shows a bundled help page in a WebView with JavaScript on. The web view client and the back
 * button listener both receive this activity. The page loads in onStart, so it loads again each
 * time the activity becomes visible, not only on creation.
 */
package com.evmevio.securityad.ui.control.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class HelpActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.help_activity);

		backButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.kHelp);

		this.webView = (WebView)this.findViewById(R.id.help_webview);
		final WebSettings webSettings = this.webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		this.webView.setWebViewClient(new HelpWebViewClient(this));
		this.backButton.setOnClickListener(new HelpBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent _e) {
		// The back key walks back through the web view's history first; the base handling gets the
		// key only when there is no page to go back to, or when another key was pressed.
		boolean result = false;
		if ((_keyCode == KeyEvent.KEYCODE_BACK) &&
				this.webView.canGoBack()) {
			this.webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(_keyCode, _e);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.webView.loadUrl("file:///android_asset/help_it.html");
	}
}
