/*
 * Keeps the guide's page indicator in step with the pager. Only a page selection does anything,
 * and it passes the new index straight to the indicator; the two scroll callbacks are left empty.
 */
package com.evmevio.securityad.ui.control.config;

import android.support.v4.view.ViewPager;

final class NewFeaturePageChangeListener implements ViewPager.OnPageChangeListener {
   final NewFeatureActivity activity;

   NewFeaturePageChangeListener(NewFeatureActivity activity) {
     this.activity = activity;
   }

   @Override
   public final void onPageScrollStateChanged(int arg0) {}

   @Override
   public final void onPageScrolled(int arg0, float arg1, int arg2) {}

   @Override
   public final void onPageSelected(int currPageIndex) {
     activity.pageIndicator.setSelectIndex(currPageIndex);
   }
 }
