/*
 * Defines the main screen's fixed tabs, each pairing an id, a label string resource, a fragment
 * class and an icon selector as a HostTab. getEnables hands out every constant in declaration
 * order, so reordering entries reorders what callers receive.
 */
package com.obrinor.business

import androidx.fragment.app.Fragment

import com.obrinor.business.ui.activities.ActivitiesWrapperFragment
import com.obrinor.business.ui.commodity.ProductsWrapperFragment
import com.obrinor.business.ui.home.HomeFragment
import com.obrinor.business.ui.me.MeFragment
import com.obrinor.business.widget.tabhost.HostTab

enum class Tabs(override val id: Int,
                override val isSpecial: Boolean,
                override val tabLabel: Int,
                override val cls: Class<out Fragment>,
                override val icon: Int) : HostTab {

    HOME(0, false, R.string.home,HomeFragment::class.java, R.drawable.selector_tab_main_home),
    ACTIVITY(1, false, R.string.activity,ActivitiesWrapperFragment::class.java, R.drawable.selector_tab_main_activity),
    PRODUCTS(2, false, R.string.products, ProductsWrapperFragment::class.java, R.drawable.selector_tab_main_products),

    ME(3, false, R.string.tab_me, MeFragment::class.java, R.drawable.selector_tab_main_me);

    companion object {

        /**
         * Returns values(), a new array on each call, so all four tabs count as enabled and none
         * has isSpecial set.
         */
        fun getEnables(): Array<out HostTab> {
            return values()
        }
    }
}
