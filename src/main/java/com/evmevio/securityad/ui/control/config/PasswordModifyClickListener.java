/*
 * Opens the password edit screen in modify mode. The settings activity is not finished, so it is
 * still there when the edit screen finishes.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.evmevio.securityad.util.constants.EditAction;

final class PasswordModifyClickListener implements View.OnClickListener {
  final PasswordConfigActivity activity;

  PasswordModifyClickListener(PasswordConfigActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    Intent i = new Intent();
    i.setClass(activity, PasswordEditActivity.class);
    i.putExtra("password_mode", EditAction.MODIFY);
    
    activity.startActivity(i);
  }
}
