/*
 * Describes a home tab: label and icon resources, its Fragment class, and a tag. The tag defaults
 * to the class name, so by default tabs that share a class share a tag.
 */
package com.obrinor.business.widget.tabhost

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.kelin.router.HomeTab

/**
 * 首页底部的一个Tab。
 */
interface HostTab : HomeTab {

    /**
     * 是否是特殊的Tab(例如中间凸起的Tab)。
     */
    val isSpecial: Boolean

    @get:StringRes
    val tabLabel: Int

    /**
     * Tab对应的页面。
     */
    val cls: Class<out Fragment>

    @get:DrawableRes
    val icon: Int

    /**
     * Tab在TabHost中的标识。
     */
    val tag: String
        get() = cls.name
}
