/*
 * Host activity for the first step of registering or resetting a password. It shows the
 * phone-number layout and, based on the stored language flag, hands the screen to PhoneInputHelper
 * (Chinese) or PhoneInputController (otherwise), so onCreate sets only one of the two fields. The
 * helpers call back through getTitleText, getContentView and the two launch methods, which start
 * the next page with request code 11 or 12. When that page returns result 2, this activity also
 * returns 2 and finishes.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class EZVIZInputPhone extends BaseActivity implements View.OnClickListener {
	private PhoneInputHelper phoneController;
	private PhoneInputController emailController;
	private View contentView;

	public EZVIZInputPhone() {
		this.phoneController = null;
		this.emailController = null;

	}

	public final TextView getTitleText() {
		return this.titleView;
	}

	/**
	 * Opens the given page with up to two extras under request code 11, which onActivityResult
	 * matches. Null keys are skipped, and failures are only printed.
	 */
	public final void launchPage(Context packageContext, Class cls,
			String key1, String value1, String key2, String value2) {
		try {
			Intent intent = new Intent();
			if (key1 != null)
				intent.putExtra(key1, value1);
			if (key2 != null)
				intent.putExtra(key2, value2);
			intent.setClass(packageContext, cls);
			startActivityForResult(intent, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as launchPage but with a third extra, and it uses request code 12.
	 */
	public final void launchPageWithExtras(Context packageContext, Class cls,
			String key1, String value1, String key2, String value2,
			String key3, String value3) {
		try {
			Intent intent = new Intent();
			if (key1 != null)
				intent.putExtra(key1, value1);
			if (key2 != null)
				intent.putExtra(key2, value2);
			if (key3 != null)
				intent.putExtra(key3, value3);
			intent.setClass(packageContext, cls);
			startActivityForResult(intent, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final View getContentView() {
		return this.contentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0xb && resultCode == 2) {
			setResult(2);
			finish();
		} else if (requestCode == 0xc && resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;

		case R.id.base_left_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ezviz_input_phone_nember);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.GONE);
        // A second, detached copy of the same layout, separate from the one on screen, so views
        // found in it are not the ones the user sees.
        this.contentView = LayoutInflater.from(this).inflate(
                R.layout.ezviz_input_phone_nember, null, false);
        // Must run after setContentView, because the helper looks up its views through the
        // activity.
        if (AppPreferences.getInstance().isLastLanguageChinese())
            this.phoneController = new PhoneInputHelper(this);
        else
            this.emailController = new PhoneInputController(this);
        this.leftButton.setOnClickListener(this);
	}
}
