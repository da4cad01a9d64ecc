/*
 * Screen where the user enters a received verification code for the account passed in
 * VerifyAccount; Next runs VerifyInputCodeTask with that account and the trimmed code. The prompt
 * wording depends on AppPreferences.isLastLanguageChinese (SMS or email), and the number shown is
 * PhoneNumber if present, otherwise the account. launchPageForResult opens a following page for a
 * result. When a child started with request code 11 or 12 returns result 2, this activity also
 * returns 2 and finishes, passing the outcome back along the chain.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class EZVIZInputCode extends BaseActivity implements View.OnClickListener {
	private TextView hintText;
	private TextView phoneNumberText;
	ClearEditText codeEdit;
	String verifyAccount;
	String verifyCode;
	Button nextButton;
	String type;
	private String phoneNumber;

	/**
	 * Extras with a null key are skipped. Any exception while starting is printed and swallowed,
	 * so a failed launch leaves this screen open with no message.
	 */
	public final void launchPageForResult(Context packageContext, Class cls,
			String key1, String value1, String key2, String value2,
			String key3, String value3, int requestCode) {
		try {
			Intent intent = new Intent();
			if (key1 != null)
				intent.putExtra(key1, value1);
			if (key2 != null)
				intent.putExtra(key2, value2);
			if (key3 != null)
				intent.putExtra(key3, value3);
			intent.setClass(packageContext, cls);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0xb is 11 and 0xc is 12, and both branches act the same. Any other pair, including a
		// cancel, leaves this screen open.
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
			return;

		case R.id.base_left_button:
			finish();
			return;

		case R.id.btn_ezviz_input_verification_next:
			// The trimmed code is stored in the field even when empty; only a non-empty code
			// starts the task.
			verifyCode = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastHelper.makeCenteredToast(this, R.string.kVerifyCodeNotNull,
						1).show();
			} else {
				(new VerifyInputCodeTask(this, verifyAccount, verifyCode))
						.execute(new Void[] { null, null, null });
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_input_verification);
		this.leftButton.setBackgroundResource(R.drawable.back_selector);
		this.rightButton.setVisibility(8);
		// This title is replaced by kInputVerifyCode at the end of onCreate, which is the title
		// the user sees.
		this.titleView.setText(R.string.kModifyPassword);
		this.codeEdit = (ClearEditText) findViewById(R.id.ce_ezviz_input_verification_code);
		this.phoneNumberText = (TextView) findViewById(R.id.tv_ezviz_input_verification_number);
		this.hintText = (TextView) findViewById(R.id.iv_ezviz_input_verification_input);
		this.nextButton = (Button) findViewById(R.id.btn_ezviz_input_verification_next);

		this.verifyAccount = getIntent().getStringExtra("VerifyAccount");
		this.type = getIntent().getStringExtra("Type");
		this.phoneNumber = getIntent().getStringExtra("PhoneNumber");
		if (phoneNumber == null || phoneNumber.equals("")) {
			phoneNumberText.setText(verifyAccount);
		} else {
			phoneNumberText.setText(phoneNumber);
		}
		if (AppPreferences.getInstance().isLastLanguageChinese()) {
			hintText.setText(getResources().getString(
					R.string.kInputSMSVerifyCodePrompt));
		} else {
			hintText.setText(getResources().getString(
					R.string.kInputEmailVerifyCodePrompt));
		}
		// Next starts disabled while the code field is blank; InputCodeWatcher is attached
		// afterward for later edits.
		if (codeEdit.getText().toString().trim().equals(""))
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);
		this.titleView.setText(R.string.kInputVerifyCode);
		this.nextButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.codeEdit.addTextChangedListener(new InputCodeWatcher(this));
	}
}
