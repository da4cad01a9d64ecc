/*
 * One screen turns a password on, changes it or turns it off, chosen by the EditAction passed
 * under "password_mode". onCreate finds four password fields, their table rows and three
 * underlines, and clears every field. It then sets the title and shows only the rows the mode
 * needs: password and confirm for CREATE; old, new and confirm for MODIFY; and the single password
 * field otherwise. The save and back buttons get listeners built with this activity, which can
 * reach the package-visible fields, mode and getPasswordText.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.EditAction;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class PasswordEditActivity extends BaseActivity {
	private final String tag = "PasswordEditActivity";
	/**
	 * All four fields exist in every mode; a field in a GONE row keeps the empty text set in
	 * onCreate, so it reads as "" rather than null.
	 */
	EditText passwordEdit = null;
	EditText oldPasswordEdit = null;
	EditText newPasswordEdit = null;
	EditText confirmPasswordEdit = null;
	private TableRow passwordRow = null;
	private TableRow oldPasswordRow = null;
	private TableRow newPasswordRow = null;
	private TableRow confirmPasswordRow = null;
	private View passwordUnderline = null;
	private View oldPasswordUnderline = null;
	private View newPasswordUnderline = null;
	EditAction mode = EditAction.CREATE;

	// Text of the given field, or an empty string when there is no field.
	static String getPasswordText(EditText editText) {
		return editText == null ? "" : editText.getText().toString();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.password_edit_layout);

        this.backButton.setBackgroundResource(R.drawable.back_selector);
        // Unlike the about, help, statistics and password switch screens, the right button stays
        // visible here as the save button.
        this.rightButton.setBackgroundResource(R.drawable.device_save_s);

        this.passwordEdit = (EditText)this.findViewById(R.id.password_edittext);
        this.oldPasswordEdit = (EditText)this.findViewById(R.id.old_password_edittext);
        this.newPasswordEdit = (EditText)this.findViewById(R.id.new_password_edittext);
        this.confirmPasswordEdit = (EditText)this.findViewById(R.id.confirm_password_edittext);

        // Every field starts empty each time the screen is created.
        this.passwordEdit.setText("");
        this.oldPasswordEdit.setText("");
        this.newPasswordEdit.setText("");
        this.confirmPasswordEdit.setText("");

        this.passwordRow = (TableRow)this.findViewById(R.id.password_tablerow);
        this.oldPasswordRow = (TableRow)this.findViewById(R.id.old_password_tablerow);
        this.newPasswordRow = (TableRow)this.findViewById(R.id.new_password_tablerow);
        this.confirmPasswordRow = (TableRow)this.findViewById(R.id.confirm_password_tablerow);

        this.passwordUnderline = (View)this.findViewById(R.id.password_underline);
        this.oldPasswordUnderline = (View)this.findViewById(R.id.old_pasword_underline);
        this.newPasswordUnderline = (View)this.findViewById(R.id.new_pasword_underline);

        Intent intent = this.getIntent();
        // getExtras is checked as well as the intent, since it returns null when the intent
        // carries no extras.
        if (null != intent && null != intent.getExtras()) {
            Bundle extras = intent.getExtras();
            // Without extras the mode stays CREATE. A missing key gives a null mode, which is
            // handled by the last branch.
            this.mode = (EditAction)extras.getSerializable("password_mode");
        }

        // Across all three branches, an underline is visible exactly when its own row and the
        // confirm row are both visible.
        if(EditAction.CREATE == this.mode)
        {
        	this.titleView.setText(R.string.kTurnPasswordOn);

        	this.passwordRow.setVisibility(View.VISIBLE);
        	this.oldPasswordRow.setVisibility(View.GONE);
        	this.newPasswordRow.setVisibility(View.GONE);
        	this.confirmPasswordRow.setVisibility(View.VISIBLE);

        	this.passwordUnderline.setVisibility(View.VISIBLE);
        	this.oldPasswordUnderline.setVisibility(View.GONE);
        	this.newPasswordUnderline.setVisibility(View.GONE);
        }
        else if(EditAction.MODIFY == this.mode)
        {
        	this.titleView.setText(R.string.kModifyPassword);

        	this.passwordRow.setVisibility(View.GONE);
        	this.oldPasswordRow.setVisibility(View.VISIBLE);
        	this.newPasswordRow.setVisibility(View.VISIBLE);
        	this.confirmPasswordRow.setVisibility(View.VISIBLE);

        	this.passwordUnderline.setVisibility(View.GONE);
        	this.oldPasswordUnderline.setVisibility(View.VISIBLE);
        	this.newPasswordUnderline.setVisibility(View.VISIBLE);
        }
        else
        {
        	this.titleView.setText(R.string.kTurnPasswordOff);

        	this.passwordRow.setVisibility(View.VISIBLE);
        	this.oldPasswordRow.setVisibility(View.GONE);
        	this.newPasswordRow.setVisibility(View.GONE);
        	this.confirmPasswordRow.setVisibility(View.GONE);

        	this.passwordUnderline.setVisibility(View.GONE);
        	this.oldPasswordUnderline.setVisibility(View.GONE);
        	this.newPasswordUnderline.setVisibility(View.GONE);
        }

        this.rightButton.setOnClickListener(new PasswordEditConfirmListener(this));
        this.backButton.setOnClickListener(new PasswordEditCloseListener(this));
    }
}
