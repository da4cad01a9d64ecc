/*
 * Finishes the password edit activity on a click without saving anything typed into its fields.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class PasswordEditCloseListener implements View.OnClickListener {
  final PasswordEditActivity activity;

  PasswordEditCloseListener(PasswordEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
