/*
 * Validates the password edit form on confirm and saves through AppPreferences, with the
 * activity's mode choosing one of three paths. Create needs both fields filled and equal. Modify
 * first checks the old password against the stored one, then applies the same rule to the new
 * fields. Any other mode, such as the clear mode sent by the toggle listener, checks the current
 * password and stores an empty string. Each failed check shows a short centered toast and returns
 * without finishing, so the user can correct the input.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.EditAction;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.component.ToastHelper;

final class PasswordEditConfirmListener implements View.OnClickListener {
  final PasswordEditActivity activity;

  PasswordEditConfirmListener(PasswordEditActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v){
    //password must not null
    if (EditAction.CREATE == activity.mode) {
      // Emptiness is checked before equality, so two empty fields report the null-password error
      // rather than counting as a match; "1234" and "1243" report the mismatch error instead.
      if (activity.getPasswordText(activity.passwordEdit).length() != 0
          && activity.getPasswordText(activity.confirmPasswordEdit).length() != 0) {
        if (activity.getPasswordText(activity.passwordEdit)
            .equals(activity.getPasswordText(activity.confirmPasswordEdit))) {
          AppPreferences.getInstance().setPassword(activity.getPasswordText(activity.passwordEdit));
          activity.finish();
        } else {
          ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordNotMatch, Toast.LENGTH_SHORT).show();
        }
      } else {
        ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordNull, Toast.LENGTH_SHORT).show();
      }
      return;
    }
    if (EditAction.MODIFY == activity.mode) {
      String oldPwd = AppPreferences.getInstance().getPassword();
      // The old password is checked before the new fields, so a wrong old password is reported
      // even when the new fields are blank.
      if (!activity.getPasswordText(activity.oldPasswordEdit).equals(oldPwd)) {
        ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordWrong, Toast.LENGTH_SHORT).show();
        return;
      }
      if (activity.getPasswordText(activity.newPasswordEdit).length() != 0
          && activity.getPasswordText(activity.confirmPasswordEdit).length() != 0) {
        if (activity.getPasswordText(activity.newPasswordEdit)
            .equals(activity.getPasswordText(activity.confirmPasswordEdit))) {
          AppPreferences.getInstance().setPassword(activity.getPasswordText(activity.newPasswordEdit));
          activity.finish();
        } else {
          ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordNotMatch, Toast.LENGTH_SHORT).show();
        }
      } else {
        ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordNull, Toast.LENGTH_SHORT).show();
      }
      return;
    }
    
    String oldPwd = AppPreferences.getInstance().getPassword();
    if (!activity.getPasswordText(activity.passwordEdit).equals(oldPwd)) {
      ToastHelper.makeCenteredToast(activity, R.string.kErrorApplicationPasswordWrong, Toast.LENGTH_SHORT).show();
      return;
    }
    
    AppPreferences.getInstance().setPassword("");
    activity.finish();
  }

}
