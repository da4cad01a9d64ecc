package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

/**
 * Opens the help screen from the local config fragment; the fragment's activity supplies the context
 * for the intent.
 */
final class HelpClickListener implements View.OnClickListener {
  final LocalConfigFragment fragment;

  HelpClickListener(LocalConfigFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent();
    i.setClass(fragment.getActivity(), HelpActivity.class);

    fragment.startActivity(i);
  }
}
