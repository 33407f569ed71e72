/*
 * Builds a MagicIndicator tab strip and binds it to a ViewPager. A CommonNavigator gets a
 * PageNavigatorAdapter that carries the colors, padding, touch flag and optional title creator.
 * The navigator is then set on the indicator, and ViewPagerHelper forwards the pager's scroll and
 * selection events to it. createCommonToolbarTabLayout is a preset that also creates the
 * indicator.
 */
package com.kelin.uikit.widget.tablayout.helper

import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.kelin.uikit.R
import com.kelin.uikit.widget.tablayout.PageNavigatorAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

object ViewPagerTabLayoutHelper {

    fun createCommonToolbarTabLayout(viewPager: ViewPager): MagicIndicator {
        val indicator = MagicIndicator(viewPager.context)
        // Normal and selected text get the same gray, adjust mode is off and there is no custom
        // title creator; padding and touchable keep their defaults.
        formatAndAttachToViewPager(indicator, viewPager, Color.parseColor("#333333"), Color.parseColor("#333333"), ContextCompat.getColor(viewPager.context, R.color.colorAccent), false, null)
        return indicator
    }

    /**
     * The default colors are read through viewPager's context, which works because viewPager comes
     * before them in the parameter list.
     */
    fun formatAndAttachToViewPager(indicator: MagicIndicator
                                   , viewPager: ViewPager
                                   , normalTextColor: Int = ContextCompat.getColor(viewPager.context, R.color.common_text_black)
                                   , selectedTextColor: Int = ContextCompat.getColor(viewPager.context, R.color.common_text_black)
                                   , indicatorColor: Int = ContextCompat.getColor(viewPager.context, R.color.colorAccent)
                                   , isAdjustMode: Boolean = true
                                   , titleViewCreator: PageNavigatorAdapter.TitleViewCreator? = null
                                   , padding: Int = 6
                                   , touchable: Boolean = true) {
        val navigator = CommonNavigator(viewPager.context)
        // The adjust flag goes to both the navigator and the adapter, so the two get the same
        // value.
        navigator.isAdjustMode = isAdjustMode
        navigator.adapter = PageNavigatorAdapter(touchable, viewPager, normalTextColor, selectedTextColor, indicatorColor, 2, isAdjustMode, titleViewCreator, padding)
        indicator.setNavigator(navigator)
        // Binding comes last, after the indicator holds its configured navigator.
        ViewPagerHelper.bind(indicator, viewPager)
    }
}
