// Stands in for the youth banner library (not served): told when a page of the banner is clicked.
package com.youth.banner.listener;

public interface OnBannerListener<T> {

    void OnBannerClick(T data, int position);
}
