// Stand-in for MagicIndicator's ...commonnavigator.abs.CommonNavigatorAdapter (not served here):
// gives a CommonNavigator its tab count, title views and optional indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
