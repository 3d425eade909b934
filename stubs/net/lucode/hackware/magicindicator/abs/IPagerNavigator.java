// Stands in for MagicIndicator (not served): what a MagicIndicator hands the pager's events on to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called once the navigator has been placed in its MagicIndicator.
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
