package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;

/**
 * 密码框“确定”按钮
 */
final class PasswordConfirmListener implements
        DialogInterface.OnClickListener
{
    final PermissionActivity activity;

    PasswordConfirmListener(PermissionActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Compares the text in the activity's passwordEdit with the password stored in AppPreferences.
     * On a match it toggles the soft keyboard and calls activity.beginLoading(). Otherwise it
     * clears the field and shows wrongPasswordDialog, with a message that depends on whether
     * anything was typed.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        String oldPwd = activity.passwordEdit.getText().toString();
        CustomApplication.getInstance().getAppInfo();
        AppPreferences preferences = AppPreferences.getInstance();
        String pwd = preferences.getPassword();
        // Empty input never passes this check, whatever the stored password is.
        if ((oldPwd != null) && !oldPwd.equals("") && oldPwd.equals(pwd))
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            activity.beginLoading();   
           
        } else
        {
            // The field is cleared first, so the next attempt starts from an empty field.
            activity.passwordEdit.setText("");
            String hintContent;
            // Non-empty wrong text gets kErrorApplicationPasswordWrong; empty text gets
            // kErrorApplicationPasswordNull.
            if ((oldPwd != null) && !oldPwd.equals(""))
            {
                hintContent = CustomApplication.getInstance()
                        .getResources()
                        .getString(R.string.kErrorApplicationPasswordWrong);
            } else
            {
                hintContent = CustomApplication.getInstance()
                        .getResources()
                        .getString(R.string.kErrorApplicationPasswordNull);
            }

            // The message is set before show(), so the dialog displays the text chosen for this
            // attempt.
            activity.wrongPasswordDialog.setMessage(hintContent);
            activity.wrongPasswordDialog.show();
        }
    }
}
