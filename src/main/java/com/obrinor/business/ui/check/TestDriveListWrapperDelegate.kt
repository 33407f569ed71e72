/*
 * Builds a five-tab pager of test-drive lists, each tab a TestDriveListFragment created with its
 * own type code, and links a MagicIndicator tab bar to that pager. The pager adapter is not built
 * here but is obtained from the host through Callback.
 */
package com.obrinor.business.ui.check

import androidx.viewpager.widget.ViewPager
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.tablayout.helper.ViewPagerTabLayoutHelper
import com.obrinor.business.R
import net.lucode.hackware.magicindicator.MagicIndicator

class TestDriveListWrapperDelegate : BaseViewDelegate<TestDriveListWrapperDelegate.Callback>() {

    override val rootLayoutId: Int = R.layout.fragment_view_pager_indicator

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // With five pages, a limit of 5 keeps every other page alive, because from any tab the
        // farthest tab is four pages away.
        containerView.findViewById<ViewPager>(R.id.vpViewPage).apply { offscreenPageLimit = 5 }
        // Pages are appended in tab order to the host-owned adapter before the indicator is
        // attached to the pager.
        containerView.findViewById<ViewPager>(R.id.vpViewPage).adapter = viewCallback.viewPageAdapter.apply {
            addPager("全部", TestDriveListFragment.createInstance(""))
            addPager("待核销", TestDriveListFragment.createInstance("TOSURE"))
            addPager("待试驾", TestDriveListFragment.createInstance("TOSEND"))
            addPager("试驾中", TestDriveListFragment.createInstance("TOREC"))
            addPager("已完成", TestDriveListFragment.createInstance("COMPLETE"))
        }
        ViewPagerTabLayoutHelper.formatAndAttachToViewPager(
            containerView.findViewById<MagicIndicator>(R.id.miIndicator),
            containerView.findViewById<ViewPager>(R.id.vpViewPage),
            getColor(R.color.grey_999),
            isAdjustMode = false
        )
    }

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {
        val viewPageAdapter: CommonFragmentStatePagerAdapter
    }

}
