/*
 * Supplies the guide pager with a fixed four pages, positions 0 to 3. Each page is built as a
 * GuideFragment for its own position index.
 */
package com.evmevio.securityad.ui.control.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class NewFeaturePagerAdapter extends FragmentPagerAdapter {
  final NewFeatureActivity activity;

  public NewFeaturePagerAdapter(NewFeatureActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return 4;
  }

  @Override
  public final Fragment getItem(int position) {
    return NewFeatureActivity.GuideFragment.newInstance(position);
  }
}
