/*
 * Builds the activities screen from a list of ActivitiesCategory. bindView pads the toolbar below
 * the status bar and sets its title. setInitialData gets an adapter from the host through
 * Callback, adds one page per category and sets it on the ViewPager. The MagicIndicator tab bar is
 * then attached to that pager.
 */
package com.obrinor.business.ui.activities

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setVisibleOrGone
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.kelin.uikit.widget.tablayout.helper.ViewPagerTabLayoutHelper
import com.obrinor.business.R
import com.obrinor.business.domain.model.ActivitiesCategory
import net.lucode.hackware.magicindicator.MagicIndicator

class ActivitiesWrapperDelegate : CommonViewDelegate<ActivitiesWrapperDelegate.Callback, List<ActivitiesCategory>>() {
    interface Callback : CommonViewDelegateCallback {
        /**
         * Called on each setInitialData. The returned adapter gets one page per category and
         * becomes the pager's adapter.
         */
        fun onCreateViewPagerAdapter(): CommonFragmentStatePagerAdapter
    }

    override val rootLayoutId: Int = R.layout.fragment_base_view_pager_wrapper

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // The top padding equals the status bar offset, so the toolbar sits below the status bar.
        containerView.findViewById<RelativeLayout>(R.id.rlToolbarParent).setPadding(0, StatusBarHelper.getStatusBarOffsetPx(context), 0, 0)
        containerView.findViewById<TextView>(R.id.toolbar_center_title).text = getString(R.string.activity)
    }

    override fun setInitialData(data: List<ActivitiesCategory>) {
        val indicator: MagicIndicator = containerView.findViewById(R.id.miIndicator)
        // The tab bar shows only for two or more categories. The pager is filled either way.
        indicator.setVisibleOrGone(data.size > 1)
        val pager: ViewPager = containerView.findViewById(R.id.vpViewPage)
        viewCallback.onCreateViewPagerAdapter().apply {
            saveState = false
        }.run {
            // Pages and tab titles follow list order. An empty list leaves the adapter empty.
            data.forEach { category ->
                addPager(category.name, ActivitiesCategoryDetailFragment.createInstance(category.id))
            }
            pager.adapter = this
        }

        with(ViewPagerTabLayoutHelper) {
            containerView.findViewById<MagicIndicator>(R.id.miIndicator).let {
                // Runs after the adapter is set, so the indicator binds to a pager that already
                // holds its pages.
                formatAndAttachToViewPager(it,
                        pager,
                        getColor(R.color.common_text_black),
                        getColor(R.color.common_text_black),
                        getColor(R.color.theme_color),
                        true,
                        null,
                        0)
            }
        }
    }

}
