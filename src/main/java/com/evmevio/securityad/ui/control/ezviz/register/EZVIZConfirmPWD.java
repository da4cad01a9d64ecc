/*
 * Final step of two flows chosen by the Type extra: EZVIZ_REGISTER asks for a username and the
 * password twice, and EZVIZ_FORFET_PWD asks only for the password twice. onCreate reads
 * VerifyAccount, VerifyCode and Type from the launching intent, uses isInputValid to set the
 * finish button's initial state, and attaches three text watchers. onClick validates on the UI
 * thread, shows one toast for the first rule that fails, and then hands off to CheckAccountTask
 * (register) or SetPasswordTask (reset) with the values gathered here.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.regex.Pattern;

public class EZVIZConfirmPWD extends BaseActivity implements View.OnClickListener {
	private InputMethodManager inputMethodManager;
	private RelativeLayout userLayout;
	private String type;
	String verifyAccount;
	String verifyCode;
	ClearEditText userEdit;
	ClearEditText pwdEdit;
	ClearEditText confirmEdit;
	Button finishButton;
	String username;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_confirm_password);
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.leftButton.setBackgroundResource(R.drawable.back_selector);
		this.rightButton.setVisibility(8);
		this.userEdit = (ClearEditText) findViewById(R.id.ce_ezviz_confirmpwd_user);
		this.pwdEdit = (ClearEditText) findViewById(R.id.ce_ezviz_confirmpwd_pwd1);
		this.confirmEdit = (ClearEditText) findViewById(R.id.ce_ezviz_confirmpwd_pwd2);
		this.finishButton = (Button) findViewById(R.id.ezviz_confirmpwd_finish);
		this.userLayout = (RelativeLayout) findViewById(R.id.rl_ezviz_confirmpwd_user);
		this.verifyAccount = getIntent().getStringExtra("VerifyAccount");
		this.verifyCode = getIntent().getStringExtra("VerifyCode");
		this.type = getIntent().getStringExtra("Type");
		// type must be non-null here. Any value other than the two known ones leaves the layout's
		// default title and user-row visibility.
		if (this.type.equals("EZVIZ_REGISTER")) {
			this.titleView.setText(R.string.kSetAccountInfo);
			this.userLayout.setVisibility(0);
		} else if (this.type.equals("EZVIZ_FORFET_PWD")) {
			this.titleView.setText(R.string.kModifyPassword);
			this.userLayout.setVisibility(8);
		}
		this.finishButton.setEnabled(isInputValid());
		this.finishButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.userEdit.addTextChangedListener(new PwdCharsetWatcher(this));
		this.pwdEdit.addTextChangedListener(new PwdFormatWatcher(this));
		this.confirmEdit.addTextChangedListener(new ConfirmFormatWatcher(this));
	}

	/**
	 * Register needs all three trimmed fields non-empty; any other type needs only the two
	 * password fields, so the hidden user field is ignored.
	 */
	final boolean isInputValid() {
		boolean flag = true;
		if (this.type.equals("EZVIZ_REGISTER")) {
			if (TextUtils.isEmpty(this.userEdit.getText().toString().trim())
					|| TextUtils.isEmpty(this.pwdEdit.getText().toString()
							.trim())
					|| TextUtils.isEmpty(this.confirmEdit.getText().toString()
							.trim())) {
				flag = false;
			}
		} else if (TextUtils.isEmpty(this.pwdEdit.getText().toString().trim())
				|| TextUtils.isEmpty(this.confirmEdit.getText().toString()
						.trim())) {
			flag = false;
		}

		return flag;
	}

	public void onClick(View v)
	{
	    switch(v.getId())
	    {
	    default:
	        break;

	    // Every path in this case ends in return, so it never falls through to the back-button
	    // case below.
	    case R.id.ezviz_confirmpwd_finish: 
	        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        if(type.equals("EZVIZ_REGISTER"))
	        {
	            username = userEdit.getText().toString().trim();
	            // The username is trimmed but the passwords are not, so spaces count toward the
	            // 6–16 length and toward the match check.
	            password = pwdEdit.getText().toString();
	            String confirmPwd = confirmEdit.getText().toString();
	            if(username.length() < 4)
	            {
	                ToastHelper.makeCenteredToast(this, R.string.kSP7UserNameLengthLimit, 1).show();
	                return;
	            }
	            if(ViewUtils.isDigits(username))
	            {
	                ToastHelper.makeCenteredToast(this, R.string.kUsernameCannotDigitalOnly, 1).show();
	                return;
	            }
	            // "[_]*" matches a string made only of underscores. The length check above already
	            // rules out the empty string, so a value like "____" is the case rejected here.
	            if(Pattern.compile("[_]*").matcher(username).matches())
	            {
	                ToastHelper.makeCenteredToast(this, R.string.kUsernameCannotUnderlineOnly, 1).show();
	                return;
	            }
	            if(!checkPassword(password))
	                return;
	            // The match check runs after checkPassword, so a too-short password reports the
	            // length rule even when the two fields differ.
	            if(!confirmPwd.equals(password))
	            {
	                ToastHelper.makeCenteredToast(this, R.string.kErrorApplicationPasswordNotMatch, 1).show();
	                return;
	            } else
	            {
	                (new com.evmevio.securityad.ui.control.ezviz.register.CheckAccountTask(this, username)).execute(new Void[] {
	                    null, null, null
	                });
	                return;
	            }
	        } else
	        {
	            // The reset path skips the username rules and sends VerifyAccount and VerifyCode
	            // from the intent together with the new password.
	            password = pwdEdit.getText().toString();
	            String confirmPwd = confirmEdit.getText().toString();
	            if(checkPassword(password))
	                if(!confirmPwd.equals(password))
	                {
	                    ToastHelper.makeCenteredToast(this, R.string.kErrorApplicationPasswordNotMatch, 1).show();
	                    return;
	                } else
	                {
	                    (new SetPasswordTask(this, verifyAccount, verifyCode, password)).execute(new Void[] {
	                        null, null, null
	                    });
	                    return;
	                }
	            else
	                return;
	        }

	    case R.id.base_left_button: 
	        finish();
	        break;
	    }
	}
	
	/**
	 * Checks run in this order and stop at the first failure: length outside 6–16 inclusive (for
	 * example 5 or 17 characters), then ViewUtils.isSameCharacters, isDigits and isLetters. Each
	 * failure shows its own long toast (duration 1) and returns false.
	 */
	private boolean checkPassword(String password)
	{
	    if(password.length() < 6 || password.length() > 16)
	    {
	        ToastHelper.makeCenteredToast(this, R.string.kSP7PasswordLengthLimit, 1).show();
	        return false;
	    }
	    if(ViewUtils.isSameCharacters(password))
	    {
	    	ToastHelper.makeCenteredToast(this, R.string.kPasswordCannotSameChar, 1).show();
	        return false;
	    }
	    if(ViewUtils.isDigits(password))
	    {
	        ToastHelper.makeCenteredToast(this, R.string.kPasswordCannotDigitalOnly, 1).show();
	        return false;
	    }
	    if(ViewUtils.isLetters(password))
	    {
	        ToastHelper.makeCenteredToast(this, R.string.kPasswordCannotCharOnly, 1).show();
	        return false;
	    } else
	    {
	        return true;
	    }
	}
}
