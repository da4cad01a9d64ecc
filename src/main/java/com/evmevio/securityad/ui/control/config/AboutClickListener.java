package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

/**
 * Opens the about screen from the local config fragment, using the same context as the help
 * listener.
 */
final class AboutClickListener implements View.OnClickListener {
  final LocalConfigFragment fragment;

  AboutClickListener(LocalConfigFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent();
    i.setClass(fragment.getActivity(), AboutActivity.class);

    fragment.startActivity(i);
  }
}
