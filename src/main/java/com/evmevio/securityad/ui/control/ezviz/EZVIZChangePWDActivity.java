/*
 * Changes the account password. Save is enabled from whether all three fields hold non-blank text.
 * On a tap, the keyboard is hidden and the entries are checked in a fixed order, where the first
 * failure shows its toast and stops there. Only input that passes every check starts ChangePwdTask
 * on a new thread behind a wait dialog, and the entered strings are kept in package-private
 * fields.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.util.DialogUtils;
import com.evmevio.securityad.ui.control.util.ViewUtils;

public class EZVIZChangePWDActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    public EZVIZChangePWDActivity()
    {
        handler = new Handler();
    }

    final boolean isInputFilled()
    {
        boolean flag;
        // Each field is trimmed first, so spaces alone count as empty.
        if(TextUtils.isEmpty(oldPwdEdit.getText().toString().trim()) || TextUtils.isEmpty(newPwdEdit.getText().toString().trim()) || TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim()))
            flag = false;
        else
            flag = true;
        return flag;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.base_left_button:
            finish();
            break;

        case R.id.btn_ezviz_chgpwd_save:
            // The keyboard is hidden before validation, so it is gone whichever way the checks
            // end.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            oldPassword = oldPwdEdit.getText().toString();
            newPassword = newPwdEdit.getText().toString();
            confirmPassword = confirmPwdEdit.getText().toString();
            boolean flag = false;
            // The old password only needs at least 6 characters, while the new one must be 6 to
            // 16. Both lengths are taken from the untrimmed text, so a new password of 5 or 17
            // characters stops here before any character test runs.
            if(oldPassword.length() < 6)
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kSP7PasswordLengthLimit), 1).show();
                flag = false;
            } else
            if(newPassword.length() < 6 || newPassword.length() > 16)
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kSP7PasswordLengthLimit), 1).show();
                flag = false;
            } else
            if(ViewUtils.isSameCharacters(newPassword))
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kPasswordCannotSameChar), 1).show();
                flag = false;
            } else
            if(TextUtils.isDigitsOnly(newPassword))
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kPasswordCannotDigitalOnly), 1).show();
                flag = false;
            } else
            if(ViewUtils.isLetters(newPassword))
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kPasswordCannotCharOnly), 1).show();
                flag = false;
            } else
            if(!newPassword.equals(confirmPassword))
            {
                // The match test comes last, so a mismatched confirmation is reported only for a
                // new password that already passes every other rule.
                ToastHelper.makeCenteredToastText(this, getString(R.string.kErrorApplicationPasswordNotMatch), 1).show();
                flag = false;
            } else
            {
                flag = true;
            }
            if(flag)
            {
                AlertDialog alertdialog = DialogUtils.createWaitDialog(this);
                (new Thread(new ChangePwdTask(this, alertdialog))).start();
            }
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ezviz_change_password);
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        k.setBackgroundResource(R.drawable.back_selector);
        l.setVisibility(8);
        j_2.setText(R.string.kModifyPassword);
        oldPwdEdit = (ClearEditText)findViewById(R.id.ce_ezviz_chgpwd_oldpwd);
        newPwdEdit = (ClearEditText)findViewById(R.id.ce_ezviz_chgpwd_newpwd);
        confirmPwdEdit = (ClearEditText)findViewById(R.id.ce_ezviz_chgpwd_confirmpwd);
        saveButton = (Button)findViewById(R.id.btn_ezviz_chgpwd_save);
        // Evaluated here for the initial state only; later edits arrive through the three text
        // watchers attached below.
        saveButton.setEnabled(isInputFilled());
        saveButton.setOnClickListener(this);
        k.setOnClickListener(this);
        oldPwdEdit.addTextChangedListener(new OldPwdTextWatcher(this));
        newPwdEdit.addTextChangedListener(new NewPwdTextWatcher(this));
        confirmPwdEdit.addTextChangedListener(new ConfirmPwdTextWatcher(this));
    }

    Handler handler;
    private InputMethodManager inputMethodManager;
    ClearEditText confirmPwdEdit;
    String confirmPassword;
    ClearEditText newPwdEdit;
    String newPassword;
    ClearEditText oldPwdEdit;
    String oldPassword;
    Button saveButton;
}
