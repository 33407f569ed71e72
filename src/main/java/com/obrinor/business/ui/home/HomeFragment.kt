/*
 * Drives the home screen as a paged list: each page is fetched from the logic API with one shared
 * sort request. The first page also fills the icon menu, and every page's commodities become list
 * cells. A nested callback turns view events into navigation, status bar changes and re-sorting. A
 * separate function object refreshes the data after the store selector returns OK. The darkMode
 * field is written by the view's page mode callback and read again on every resume, so the chosen
 * status bar style is reapplied when the screen comes back.
 */
package com.obrinor.business.ui.home

import android.app.Activity.RESULT_OK
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.Navigator
import com.obrinor.business.Tabs
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CommoditySort
import com.obrinor.business.domain.argument.HotCommodityListReq
import com.obrinor.business.domain.model.HomeMenu
import com.obrinor.business.domain.model.HomeResp
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.ui.commodity.cell.CommodityItemCell
import io.reactivex.Observable

/**
 * Description : 首页：默认商家、功能菜单和可排序的商品列表
 */
class HomeFragment : ItemListFragmentPresenter<HomeDelegate, HomeDelegate.Callback, HotCommodityListReq, Cell, HomeResp>() {

    /** 页面头部当前是否为深色模式 */
    private var darkMode = true

    override val saveDelegate: Boolean
        get() = true

    /**
     * Created lazily once, so the same request object is passed to every getApiObservable call,
     * including the calls made by refreshData after sort() in onShortHotCommodityList.
     */
    override val initialRequestId: HotCommodityListReq by lazy(HomeFragmentInitialRequestIdClosure2)

    override val viewCallback: HomeDelegate.Callback by lazy { HomeDelegateCallback() }

    override fun onRealResume() {
        super.onRealResume()
        // The status bar style is reapplied from darkMode first; then the delegate gets
        // onFixedMotionLayout and updateDefStore(false).
        setStatusBarMode()
        viewDelegate?.apply {
            onFixedMotionLayout()
            updateDefStore(false)
        }
    }

    private fun setStatusBarMode() {
        if (darkMode) StatusBarHelper.setStatusBarDarkMode(requireActivity()) else StatusBarHelper.setStatusBarLightMode(requireActivity())
    }

    override fun getApiObservable(id: HotCommodityListReq, page: Int, size: Int): Observable<HomeResp> = API.LOGIC.getHomeData(id, page, size)

    /**
     * Paging ends based only on commodityList; menuList plays no part in deciding whether all data
     * is loaded.
     */
    override fun checkIfGotAllData(data: HomeResp) = checkAnyIfGotAllData(data.commodityList)

    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: HomeResp) {
        // The menu is replaced only for page 1, so loading page 3, for example, only appends
        // commodity cells.
        if (page == 1) {
            viewDelegate?.setIconMenuList(data.menuList)
        }
        itemList.addAll(data.commodityList.map { CommodityItemCell(it) })
    }

    /**
     * Pages are merged by appending the new commodities to the first response; every other field,
     * menuList included, keeps its value from initialData.
     */
    override fun addMoreData(initialData: HomeResp, data: HomeResp): HomeResp =
        initialData.copy(commodityList = initialData.commodityList + data.commodityList)

    inner class HomeDelegateCallback : ItemListDelegateCallbackImpl(), HomeDelegate.Callback {

        val fragment: HomeFragment
            get() = this@HomeFragment

        override fun onMenuClicked(menu: HomeMenu) {
            Navigator.jumpToFunctionPageByMenu(requireActivity(), menu)
        }

        override fun onSearch() {
            Navigator.jumpToCommoditySearchPage(requireActivity())
        }

        override fun onSwitchStore() {
            Navigator.doAfterLogin(requireActivity(), Tabs.HOME) {
                Navigator.jumpToStoreSelectorPage(requireActivity(), HomeFragmentHomeDelegateCallbackOnSwitchStoreClosure(this))
            }
        }

        override fun onPageModeChanged(darkMode: Boolean) {
            // The mode is stored before it is applied so that a later onRealResume restores the
            // same style.
            this@HomeFragment.darkMode = darkMode
            setStatusBarMode()
        }

        override fun onShortHotCommodityList(sort: CommoditySort?): SortOrder? {
            // A null sort skips sort() and returns null, but the list is still refreshed.
            val order = sort?.let { initialRequestId.sort(it) }
            refreshData()
            return order
        }
    }
}

/**
 * Description : 商家已切换的回调
 */
internal class HomeFragmentHomeDelegateCallbackOnSwitchStoreClosure(private val callback: HomeFragment.HomeDelegateCallback) : (Int) -> Unit {

    override fun invoke(result: Int) {
        // Any result other than RESULT_OK is ignored, so backing out of the selector leaves the
        // store name and the list unchanged.
        when (result) {
            RESULT_OK -> {
                // 更新默认商家的商家名
                callback.fragment.viewDelegate?.updateDefStore()
                // 通知Fragment进行数据刷新
                callback.fragment.refreshData()
            }
        }
    }

}

/**
 * Used as the lazy initializer, so initialRequestId starts as a default HotCommodityListReq.
 */
internal object HomeFragmentInitialRequestIdClosure2 : () -> HotCommodityListReq {

    override fun invoke(): HotCommodityListReq {
        return HotCommodityListReq()
    }

}
