/*
 * Base activity that registers itself with ActivityTracker between onCreate and onDestroy. In
 * onCreate it builds a non-cancelable password-entry dialog and a wrong-password prompt for
 * subclasses to show. Button and key handling is delegated to listener objects that receive this
 * activity.
 */
package com.evmevio.securityad.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;

/**
 * 需要密码验证的界面基类 界面增加验证用户密码的功能
 */
public abstract class PermissionActivity extends Activity implements
		ActionListener {
	/**
	 * Both dialogs are built in onCreate but not shown there.
	 */
	protected AlertDialog passwordEntryDialog;
	protected AlertDialog wrongPasswordDialog;

	/**
	 * Input field inside the inflated dialog layout where the password is typed.
	 */
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ActivityTracker.getInstance().addActivity(this);

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);

		passwordEdit = (EditText) textEntryView
				.findViewById(R.id.password_edit);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.kEnterPassword);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.kConfirm, new PasswordConfirmListener(this));		
		builder.setNegativeButton(R.string.kCancel, new ExitClickListener(this));
		// Back and outside touches do not dismiss the dialog; the back key is handled by
		// BackKeyListener.
		builder.setCancelable(false);
		passwordEntryDialog = builder.create();

		AlertDialog.Builder builderNext = new AlertDialog.Builder(this);
		builderNext.setTitle(R.string.kPrompt);
		builderNext.setMessage(R.string.kErrorApplicationPasswordWrong);
		builderNext.setPositiveButton(R.string.kConfirm, new DialogShowListener(this));
		wrongPasswordDialog = builderNext.create();

		// Key listeners are attached after the dialogs are created.
		passwordEntryDialog.setOnKeyListener(new BackKeyListener(this));
		wrongPasswordDialog.setOnKeyListener(new BackPressListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.getInstance().removeActivity(this);
	}
}
