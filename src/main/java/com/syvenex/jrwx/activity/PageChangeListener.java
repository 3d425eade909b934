/*
 * Receives pager scroll, scroll-state and selection callbacks and ignores all three, giving a
 * pager a listener that does nothing.
 */
package com.syvenex.jrwx.activity;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
   }
}
