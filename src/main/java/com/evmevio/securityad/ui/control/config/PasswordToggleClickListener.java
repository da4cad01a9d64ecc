/*
 * Opens the password edit screen from the settings switch, choosing the mode from the activity's
 * passwordEnabled flag and flipping the switch image at once. A disabled password leads to create
 * mode with the switch shown on; an enabled one leads to clear mode with the switch shown off.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.EditAction;

final class PasswordToggleClickListener implements View.OnClickListener {
  final PasswordConfigActivity activity;

  PasswordToggleClickListener(PasswordConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    Intent i = new Intent();
    i.setClass(activity, PasswordEditActivity.class);
    if (!activity.passwordEnabled) {
      activity.switchImageView.setImageResource(R.drawable.switch_on_btn);
      i.putExtra("password_mode", EditAction.CREATE);
    } else {
      activity.switchImageView.setImageResource(R.drawable.switch_off_btn);
      i.putExtra("password_mode", EditAction.CLEAR);
    }
    
    activity.startActivity(i);
  }
}
