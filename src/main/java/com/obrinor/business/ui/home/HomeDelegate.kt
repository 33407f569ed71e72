/*
 * Drives the home page view and forwards user actions to Callback: the store label, search bar,
 * three sort labels and up to ten icon menus. A MotionLayout transition listener switches the
 * header between dark and light styling when progress crosses 0.05 or a transition completes, and
 * reports each switch through onPageModeChanged. isDarkMode is state shared by that listener and
 * switchPageMode, so each style is applied once per crossing. Menu views carry their HomeMenu in
 * the view tag, which setIconMenuList writes and onViewClick reads before any id dispatch.
 * onFixedMotionLayout saves the MotionLayout start state on its first call and writes it back by
 * reflection on later calls.
 */
package com.obrinor.business.ui.home

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setDrawableEnd
import com.kelin.uikit.setDrawableStartAndEnd
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.domain.argument.CommoditySort
import com.obrinor.business.domain.model.HomeMenu
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.util.UserManager
import com.obrinor.business.util.netWork

/**
 * Description : 首页View
 */
class HomeDelegate : ItemListDelegate<HomeDelegate.Callback, Cell>() {

    /**
     * -1 means no start state has been saved yet; the first onFixedMotionLayout run fills it in.
     */
    private var motionStartState = -1

    /** 用于固定MotionRoot布局在开始状态 */
    internal fun onFixedMotionLayout() {
        // Posted, so the body runs in a later message on the view's queue rather than during this
        // call.
        containerView.findViewById<MotionLayout>(R.id.mlRootLayout).post {
            when (motionStartState) {
                -1 -> motionStartState = containerView.findViewById<MotionLayout>(R.id.mlRootLayout).startState
                else -> {
                    // Later calls write the saved id into MotionLayout's private mBeginState field
                    // by reflection. getDeclaredField throws NoSuchFieldException if the runtime
                    // class has no field with that name.
                    MotionLayout::class.java.getDeclaredField("mBeginState").apply {
                        isAccessible = true
                    }.setInt(containerView.findViewById<MotionLayout>(R.id.mlRootLayout), motionStartState)
                }
            }
        }
    }

    override val rootLayoutId: Int get() {
        return R.layout.fragment_home
    }

    override fun getPageStateFlags(): Int {
        return 3
    }

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)

        val tvDefStoreAddress = containerView.findViewById<TextView>(R.id.tvDefStoreAddress)
                .apply {
                    // The top margin is set to the offset that
                    // StatusBarHelper.getStatusBarOffsetPx returns for this context.
                    setMarginTop(StatusBarHelper.getStatusBarOffsetPx(this@HomeDelegate.context))
                }

        // 监听motionRootLayout的过渡状态
        containerView.findViewById<MotionLayout>(R.id.mlRootLayout).setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(parent: MotionLayout, startId: Int, endId: Int, progress: Float) {
                // The threshold is 0.05. At progress 0.2 while dark, the header switches to light;
                // back at 0.03 while light, it switches to dark. The isDarkMode checks stop
                // repeated progress callbacks from applying the same style again.
                if (isDarkMode && progress >= 0.05) {
                    // 准备切换为浅色模式
                    switchPageMode(false)
                } else if (!isDarkMode && progress < 0.05) {
                    // 准备切换为深色模式
                    switchPageMode(true)
                }

            }
            override fun onTransitionCompleted(parent: MotionLayout, currentId: Int) {
                // Skipped when the start and end ids are equal, since currentId could not tell
                // which end was reached.
                if (parent.startState != parent.endState) {
                    if (currentId == parent.startState) {
                        // 当前过渡已完成到开始状态
                        if (!isDarkMode) switchPageMode(true)
                    } else if (currentId == parent.endState) {
                        // 当前过渡已完成到结束状态
                        if (isDarkMode) switchPageMode(false)
                    }
                }
            }
            override fun onTransitionTrigger(parent: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {
            }
            override fun onTransitionStarted(parent: MotionLayout, startId: Int, endId: Int) {
            }
        })

        // These views, plus every entry of menuViewList, are registered through bindClickEvent
        // below; spreading menuViewList forces its lazy lookup here.
        val rlSearchBar = containerView.findViewById<RelativeLayout>(R.id.rlSearchBar)
        val tvSortSaleTime = containerView.findViewById<TextView>(R.id.tvSortSaleTime)
        val tvSortBrokerage = containerView.findViewById<TextView>(R.id.tvSortBrokerage)
        val tvSortSaleCount = containerView.findViewById<TextView>(R.id.tvSortSaleCount)

        // 绑定事件
        bindClickEvent(*arrayOf(
                tvDefStoreAddress,
                rlSearchBar,
                tvSortSaleTime,
                tvSortBrokerage,
                tvSortSaleCount,
                *menuViewList
        ))
    }

    /**
     * 更新默认商家的名称
     * @param reLayout 是否重新布局
     */
    internal fun updateDefStore(reLayout: Boolean = true) {
        val tvDefStoreAddress = containerView.findViewById<TextView>(R.id.tvDefStoreAddress)
        // Uses the please_select_store string when there is no user or the user has no
        // defStoreName.
        tvDefStoreAddress.text = UserManager.instance.userOrNull?.defStoreName ?: getString(R.string.please_select_store)
        // Callers may pass false to skip the requestLayout call after the text changes.
        if (reLayout) {
            tvDefStoreAddress.requestLayout()
        }
    }

    /** 用于切换页面的模式为深色/浅色 */
    private fun switchPageMode(toDarkMode: Boolean) {
        // Set first, so the transition listener's next checks compare against the new mode.
        isDarkMode = toDarkMode
        viewCallback.onPageModeChanged(isDarkMode)
        if (toDarkMode) {
            // 切换为深色模式
            containerView.findViewById<RelativeLayout>(R.id.rlSearchBar).apply {
                // The search bar is enabled only in dark mode, so its clicks reach onViewClick
                // only while the header uses dark styling.
                isEnabled = true
            }
            containerView.findViewById<TextView>(R.id.tvDefStoreAddress).apply {
                setTextColor(getColor(R.color.color_white))
                setDrawableStartAndEnd(R.drawable.ic_location_white, R.drawable.ic_switch_white)
            }
            containerView.findViewById<AppCompatImageView>(R.id.ivAppName).apply {
                setImageResource(R.drawable.ic_app_name_white)
            }
        } else {
            // 切换为浅色模式
            containerView.findViewById<RelativeLayout>(R.id.rlSearchBar).apply {
                isEnabled = false
            }
            containerView.findViewById<TextView>(R.id.tvDefStoreAddress).apply {
                setTextColor(getColor(R.color.grey_666))
                setDrawableStartAndEnd(R.drawable.ic_location_666, R.drawable.ic_switch_black)
            }
            containerView.findViewById<AppCompatImageView>(R.id.ivAppName).apply {
                setImageResource(R.drawable.ic_app_name_999)
            }
        }
    }

    /**
     * 当前页面是否为深色模式
     */
    private var isDarkMode = true

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        (v.tag as? HomeMenu)?.also {
            viewCallback.onMenuClicked(it)
            return
        }
        when (v.id) {
            R.id.tvDefStoreAddress -> {
                // 切换商家
                viewCallback.onSwitchStore()
            }
            R.id.rlSearchBar -> {
                // 搜索
                viewCallback.onSearch()
            }
            R.id.tvSortBrokerage,
            R.id.tvSortSaleTime,
            R.id.tvSortSaleCount -> {
                val tvSort = v as TextView
                // Maps the label to a sort key: tvSortSaleTime to PUT_SALE_TIME, tvSortBrokerage
                // to PRICE, anything else (tvSortSaleCount) to SALE_COUNT.
                onSortCommodityList(tvSort, when (v.id) {
                    R.id.tvSortSaleTime -> {
                        CommoditySort.PUT_SALE_TIME
                    }
                    R.id.tvSortBrokerage -> {
                        CommoditySort.PRICE
                    }
                    else -> CommoditySort.SALE_COUNT
                })
            }
        }
    }

    /**
     * 首页图标菜单的View列表
     */
    private val menuViewList by lazy {
        // There are ten fixed slots. They are lazy so the lookups run only once containerView
        // exists, on first use in bindView.
        arrayOf(
                containerView.findViewById<View>(R.id.llIconMenu1),
                containerView.findViewById<View>(R.id.llIconMenu2),
                containerView.findViewById<View>(R.id.llIconMenu3),
                containerView.findViewById<View>(R.id.llIconMenu4),
                containerView.findViewById<View>(R.id.llIconMenu5),
                containerView.findViewById<View>(R.id.llIconMenu6),
                containerView.findViewById<View>(R.id.llIconMenu7),
                containerView.findViewById<View>(R.id.llIconMenu8),
                containerView.findViewById<View>(R.id.llIconMenu9),
                containerView.findViewById<View>(R.id.llIconMenu10)
        )
    }

    /**
     * 按照viewPresenter传过来的HomeMenu列表绘制HomeMenu列表
     */
    internal fun setIconMenuList(menuList: List<HomeMenu>) {
        for ((idx, menuView) in menuViewList.withIndex()) {
            // Slots past the list are hidden. With 7 menus, slots 0–6 are shown and 7–9 are gone;
            // menus beyond the tenth are never displayed.
            when (idx < menuList.size) {
                true -> {
                    val homeMenu = menuList[idx]
                    menuView.findViewById<AppCompatImageView>(R.id.ivMenuIcon).netWork(homeMenu.icon, 0)
                    menuView.findViewById<TextView>(R.id.tvMenuName).text = homeMenu.name
                    // The tag is what onViewClick uses to route a tap to onMenuClicked.
                    menuView.tag = homeMenu
                    menuView.visibility = View.VISIBLE
                }
                else -> {
                    menuView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 给指定排序类型的TextView设置相应的排序等级的图标
     */
    private fun onSortCommodityList(v: TextView, sort: CommoditySort?) {

        // The callback returns the order now in effect for this key. Null styles the label as
        // unsorted: normal weight, grey_666 and ic_sort_nothing. ASCE or DESC makes it bold
        // grey_333 with ic_sort_asce or ic_sort_desc.
        val sortOrder = viewCallback.onShortHotCommodityList(sort)

        v.paint.apply {
            // Only the tapped label is restyled here; the other sort labels keep whatever styling
            // they had.
            isFakeBoldText = sortOrder != null
        }
        v.setTextColor(getColor(when (sortOrder != null) {
            true -> R.color.grey_333
            else -> R.color.grey_666
        }))
        v.setDrawableEnd(when (sortOrder) {
            SortOrder.ASCE -> R.drawable.ic_sort_asce
            SortOrder.DESC -> R.drawable.ic_sort_desc
            else -> R.drawable.ic_sort_nothing
        })

    }

    /**
     * 该页面的回调方法
     */
    interface Callback : ItemListDelegate.ItemListDelegateCallback<Cell> {

        /** 菜单被点击 */
        fun onMenuClicked(menu: HomeMenu)

        /** 搜索 */
        fun onSearch()

        /** 切换商家 */
        fun onSwitchStore()

        /** 页面模式已修改 */
        fun onPageModeChanged(darkMode: Boolean)

        /** 排序商品列表 */
        fun onShortHotCommodityList(sort: CommoditySort?): SortOrder?

    }
}
