/*
 * Builds a tabbed product pager from a list of ProductsItem. It has a MagicIndicator title strip,
 * a ViewPager holding one ProductsFragment per item, and a LineIndicatorView page marker. Tapping
 * a title moves the ViewPager. A page-change listener sends the pager's scroll and selection
 * events to the MagicIndicator, and the selected page to the LineIndicatorView, which keeps the
 * views in step. The pager adapter comes from the Callback, so the presenter decides how it is
 * created, and this delegate only fills it.
 */
package com.obrinor.business.ui.commodity

import android.content.Context
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kelin.banner.view.LineIndicatorView
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.dp2px
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.business.widget.ProductNameTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ProductsWrapperDelegate : CommonViewDelegate<ProductsWrapperDelegate.Callback, List<ProductsItem>>() {

    override val rootLayoutId: Int get() = R.layout.fragment_products_wrapper

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // The top margin equals the status-bar offset, so the toolbar placeholder sits below the
        // status bar.
        containerView.findViewById<TextView>(R.id.tvToolbarPlaceholder).setMarginTop(StatusBarHelper.getStatusBarOffsetPx(context))
    }

    override fun setInitialData(data: List<ProductsItem>) {
        containerView.findViewById<MagicIndicator>(R.id.miCarIndicator).navigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                // Returning null means no indicator is drawn under the titles.
                override fun getIndicator(context: Context): IPagerIndicator? = null
                override fun getCount(): Int = data.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView = ProductNameTitleView(context, 20.0f, 20.0f).apply {
                    text = data[index].name
                    // The first title has no left padding and every later title has 15 dp, which
                    // spaces the tabs apart without indenting the start of the strip.
                    if (index == 0)
                        setPadding(0, 0, 0, 0)
                    else
                        setPadding(15.dp2px, 0, 0, 0)

                    // A tap selects the matching page, and the listener below then updates both
                    // indicators.
                    setOnClickListener { containerView.findViewById<ViewPager>(R.id.vpViewPager).currentItem = index }
                }
            }
        }
        containerView.findViewById<ViewPager>(R.id.vpViewPager).also {
            // The MagicIndicator is driven only by this forwarding, so every pager callback must
            // be passed on for the strip to follow swipes.
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    containerView.findViewById<MagicIndicator>(R.id.miCarIndicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    containerView.findViewById<MagicIndicator>(R.id.miCarIndicator).onPageSelected(position)
                    // Only selection reaches the LineIndicatorView; it receives no scroll
                    // progress.
                    containerView.findViewById<LineIndicatorView>(R.id.pivIndicator).setCurrentPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    containerView.findViewById<MagicIndicator>(R.id.miCarIndicator).onPageScrollStateChanged(state)
                }
            })
            // Pages are added in list order, so page i, title i and data[i] all refer to the same
            // product.
            it.adapter = viewCallback.createPagerAdapter().also { adapter ->
                data.forEach { item ->
                    adapter.addPager(item.name, ProductsFragment.createInstance(item))
                }
            }
            // ViewPager does not report its starting page through the listener, so the title strip
            // is told the current item directly. The LineIndicatorView gets no matching call here.
            containerView.findViewById<MagicIndicator>(R.id.miCarIndicator).onPageSelected(it.currentItem)
        }

        // The total equals the item count, so three products set a total of 3.
        containerView.findViewById<LineIndicatorView>(R.id.pivIndicator).setTotalPage(data.size)
    }

    interface Callback : CommonViewDelegate.CommonViewDelegateCallback {
        /**
         * Returns the adapter that setInitialData fills with one titled ProductsFragment per item.
         */
        fun createPagerAdapter(): CommonFragmentStatePagerAdapter
    }
}
