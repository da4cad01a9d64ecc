/*
 * Collects a verification code for a login. On open it reads LoginName and LoginPassword from the
 * intent, asks AccountManager for a code on one thread and starts a 60-second countdown on
 * another. RequestVerifyCodeRunnable sets codeSent, and CountdownRunnable and TimerHandler share
 * countdown. Confirm runs VerifySmsLoginTask with the typed code only once codeSent is true. The
 * timer label also serves as the resend control.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;

/**
* @ClassName: EZVIZVerifySMSActivity
* @Description: 输入验证码页面
*/
public class EZVIZVerifySMSActivity extends BaseActivity implements View.OnClickListener {

	private EditText codeInput;
	private Button confirmButton;
	private TextView titleView;
	Context context;
	private String inputCode;
	String loginName;
	String loginPassword;
	TextView timerView;
	/**
	 * Seconds left. CountdownRunnable's thread writes it and TimerHandler reads it. It is 60 at
	 * start and -1 when the loop ends.
	 */
	int countdown;
	/**
	 * Set by the request thread to the result of requestBindCode, and reset to false before each
	 * new request.
	 */
	boolean codeSent;
	/**
	 * Created during activity construction, so the handler is bound to the thread that builds the
	 * activity.
	 */
	Handler handler = new TimerHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_verify_code_layout);
		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.GONE);
		titleText.setText(R.string.kSMSVerifyCode);
		codeInput = (EditText) findViewById(R.id.devicemanager_sms_verify_edittext);
		timerView = (TextView) findViewById(R.id.sms_verify_timer);
		titleView = (TextView) findViewById(R.id.sms_verify_title_textview);
		confirmButton = (Button) findViewById(R.id.sms_verify_code_confirm_btn);
		confirmButton.setText(R.string.kDone);
		context = this;
		// The saved region choice picks SMS wording when it is Chinese and email wording
		// otherwise.
		if (AppPreferences.getInstance().isLastLanguageChinese()) {
			codeInput.setHint(R.string.kSMSVerifyCode);
			titleView.setText(R.string.kInputSMSVerifyCodePrompt);
		}else {
			codeInput.setHint(R.string.kEmailVerifyCode);
			titleView.setText(R.string.kInputEmailVerifyCodePrompt);
		}
		codeInput.setText(""); 
		loginName = getIntent().getStringExtra("LoginName");
		loginPassword = getIntent().getStringExtra("LoginPassword");
		startCountdown();
		confirmButton.setOnClickListener(this);
		timerView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}
	
	/**
	 * codeSent is cleared before a new request starts. countdown is set to 60 before the countdown
	 * thread is started, so that thread sees 60 on its first read.
	 */
	private void startCountdown() {
		codeSent = false;
		new Thread(new RequestVerifyCodeRunnable(this)).start();
		countdown = 60;
		new Thread(new CountdownRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_verify_code_confirm_btn:
			// codeSent is false both when the request failed and while it is still running, so
			// either case shows the failure toast.
			if (codeSent) {
				inputCode = codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputCode)) {
					ToastHelper.makeCenteredToast(context, R.string.kVerifyCodeNotNull, Toast.LENGTH_LONG).show();
					return;
				}
				// The arguments follow LoginClickListener's LoginTask call with the two code slots
				// swapped: the first is empty and the typed code fills the second.
				new VerifySmsLoginTask(this, context, loginName, loginPassword, "", inputCode, AppPreferences
						.getInstance().isLastLanguageChinese()).execute(null, null, null);
			}else {
				ToastHelper.makeCenteredToast(context,
						R.string.kGetVerifyCodeFail, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.sms_verify_timer:
			// TimerHandler disables this label while the count is above zero, so a resend becomes
			// possible once the count reaches zero.
			startCountdown();
			break;
		case R.id.base_left_button:
			this.finish();
			break;
		default:
			break;
		}		
	}
}
