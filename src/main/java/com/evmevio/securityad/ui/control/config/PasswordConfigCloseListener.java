/*
 * Finishes the password settings activity on a click, with no other change of state.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class PasswordConfigCloseListener implements View.OnClickListener {
  final PasswordConfigActivity activity;

  PasswordConfigCloseListener(PasswordConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
