// Stands in for the youth banner library (not served): follows the banner's pages; positions are those of
// the adapter's data.
package com.youth.banner.listener;

public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
