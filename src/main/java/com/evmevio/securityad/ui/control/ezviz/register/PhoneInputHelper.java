/*
 * Drives the phone-number step inside EZVIZInputPhone. It finds its views on the activity's
 * displayed layout, adapts the title, hint and input limits to the Type extra, and prefills the
 * field from the Account extra. The get-code button is enabled only while the trimmed field has
 * text, and PhoneTextWatcher applies the same rule on every edit. A click starts VerifyCodeTask
 * for EZVIZ_REGISTER or RetrievePwdTask otherwise, both given requestTime, which is fixed once at
 * construction. startCountdown sets countdown to 60 and starts a CountdownRunner thread that is
 * given this object.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;

public final class PhoneInputHelper implements View.OnClickListener {
	String phone;
	private String type;
	private String account;
	private RelativeLayout verifyLayout;
	private View rootView;
	ClearEditText phoneEdit;
	Context context;
	Button getCodeButton;
	int countdown;
	Handler countdownHandler = new CountdownHandler(this);
	private String requestTime;
	EZVIZInputPhone activity;

	public PhoneInputHelper(EZVIZInputPhone activity) {
		this.activity = activity;
		this.rootView = activity.getContentView();
		this.context = activity;
		activity.getTitleText().setText(R.string.kInputPhoneNum);
		this.phoneEdit = (ClearEditText) activity
				.findViewById(R.id.ce_ezviz_inputphone_nember);
		this.phoneEdit.setHint(R.string.kPhoneNum);
		this.getCodeButton = (Button) activity
				.findViewById(R.id.btn_ezviz_inputphone_get_code);
		this.verifyLayout = (RelativeLayout) activity
				.findViewById(R.id.rl_ezviz_inputphone_verify);
		this.verifyLayout.setVisibility(8);
		this.getCodeButton.setOnClickListener(this);
		this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		// Milliseconds since the epoch as text, taken once here, so every request from this screen
		// reuses the same value.
		this.requestTime = (new StringBuilder())
				.append(System.currentTimeMillis()).toString();
		this.type = activity.getIntent().getStringExtra("Type");
		this.account = activity.getIntent().getStringExtra("Account");
		// Any type other than EZVIZ_FORFET_PWD, including a missing one, limits input to 11
		// characters on a phone keypad. The reset flow instead accepts a username or phone number
		// with no length limit.
		if (this.type == null || !this.type.equals("EZVIZ_FORFET_PWD")) {
			this.phoneEdit
					.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(
							11) });
			this.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			activity.getTitleText().setText(R.string.kVerifyAccount);
			this.phoneEdit.setHint((new StringBuilder()).append(
					context.getResources().getString(R.string.kUserName))
					.append("/").append(
							context.getResources().getString(R.string.kPhoneNum))
					.toString());

		}
		// Prefilling happens after the watcher is attached, so setText triggers it as well; the
		// check below sets the button either way.
		if (!TextUtils.isEmpty(this.account))
			this.phoneEdit.setText(this.account);
		if (TextUtils.isEmpty(this.phoneEdit.getText().toString().trim()))
			this.getCodeButton.setEnabled(false);
		else
			this.getCodeButton.setEnabled(true);
	}

	protected final void startCountdown() {
		this.countdown = 60;
		(new Thread(new CountdownRunner(this))).start();
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		default:
			return;

		case R.id.btn_ezviz_inputphone_get_code:
			this.phone = this.phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(this.phone)) {
				ToastHelper.makeCenteredToast(this.context,
						R.string.kPhoneNumNotNull, 1).show();
			} else {
				// Only EZVIZ_REGISTER takes the register path, and every other type requests
				// password retrieval. Both tasks get an empty fourth argument.
				if (this.type.equals("EZVIZ_REGISTER")) {
					(new VerifyCodeTask(this, this.requestTime, this.phone, ""))
							.execute(new Void[] { null, null, null });
				} else {
					(new RetrievePwdTask(this, this.requestTime, this.phone, ""))
							.execute(new Void[] { null, null, null });
				}
				break;

			}
			break;
		}
	}
}
