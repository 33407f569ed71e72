// Stand-in for MagicIndicator's ...commonnavigator.abs.IPagerIndicator (not served here): the mark under the
// selected tab; a CommonNavigator lays it over the titles when it is a View and passes it the page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
