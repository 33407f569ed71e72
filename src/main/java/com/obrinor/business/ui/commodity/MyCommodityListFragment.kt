/*
 * Shows a paged list of the current user's store commodities and lets the user import, edit or
 * delete their SKUs. Pages come from API.LOGIC.getMyCommodityList, keyed by a request built from
 * the user's default store id. Taps on row children open StyleHelper dialogs whose callbacks send
 * requests through three proxies. onActivityCreated binds each proxy to the view lifecycle with a
 * progress indicator and refreshes the list on success, so this binding has to happen before any
 * dialog can fire a request.
 */
package com.obrinor.business.ui.commodity

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MyCommodityListReq
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.ui.commodity.cell.MyCommodityListCell
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import io.reactivex.Observable

class MyCommodityListFragment : ItemListFragmentPresenter<MyCommodityListDelegate, MyCommodityListDelegate.Callback,
        MyCommodityListReq, MyCommodityListCell, List<ImportableCommodityItem>>() {

    private val importCommodityProxy by lazy {
        ProxyFactory.createIdProxy<MyCommoditySkuImportReq, Boolean> {
            API.LOGIC.importCommodityToMyStore(it)
        }
    }

    private val deleteSkuProxy by lazy {
        ProxyFactory.createIdProxy<String, Boolean> { API.LOGIC.deleteSkuFromMyStore(it) }
    }

    private val updateSkuOnMyStoreProxy by lazy {
        ProxyFactory.createIdProxy<MyCommoditySkuUpdateReq, Boolean> {
            API.LOGIC.updateSkuOnMyStore(it)
        }
    }

    /**
     * Built once, on first access, from the default store id the user has at that moment.
     */
    override val initialRequestId: MyCommodityListReq by lazy {
        MyCommodityListReq(UserManager.instance.user.defStoreId)
    }

    override val viewCallback: MyCommodityListDelegate.Callback by lazy { MyCommodityListDelegateCallback() }

    inner class MyCommodityListDelegateCallback : ItemListDelegateCallbackImpl(), MyCommodityListDelegate.Callback {
        override fun onImportCommodity() {
            Navigator.jumpToCommodityImportSelectPage(requireActivity()) {
                // Reloads only when the import page returns RESULT_OK, so a cancelled import
                // leaves the list unchanged.
                if (it == RESULT_OK) refreshData()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each success handler ignores both the request and the Boolean result and reloads the
        // whole list.
        importCommodityProxy.bind(viewLifecycleOwner).progress(context).onSuccess { _: MyCommoditySkuImportReq, _: Boolean ->
            refreshData()
        }
        deleteSkuProxy.bind(viewLifecycleOwner).progress(context).onSuccess { _: String, _: Boolean ->
            refreshData()
        }
        updateSkuOnMyStoreProxy.bind(viewLifecycleOwner).progress(context).onSuccess { _: MyCommoditySkuUpdateReq, _: Boolean ->
            refreshData()
        }
    }

    override fun getApiObservable(id: MyCommodityListReq, page: Int, size: Int): Observable<List<ImportableCommodityItem>> {
        return API.LOGIC.getMyCommodityList(id, page, size)
    }

    /**
     * Each fetched item becomes one cell, in the same order.
     */
    override fun transformUIData(page: Int, itemList: MutableList<MyCommodityListCell>, data: List<ImportableCommodityItem>) {
        itemList.addAll(data.map { MyCommodityListCell(it) })
    }

    /**
     * Appends the new page onto the list passed in as the initial data and returns that same list
     * object.
     */
    override fun addMoreData(initialData: List<ImportableCommodityItem>, data: List<ImportableCommodityItem>): List<ImportableCommodityItem> {
        (initialData as MutableList).addAll(data)
        return initialData
    }

    override fun onInterceptListItemChildClick(iv: View, position: Int, v: View, item: MyCommodityListCell): Boolean {
        when (v.id) {
            // Each inventory view carries its SkuInfo in its tag, which is the value handed to the
            // editor.
            R.id.tvCommodityInventory1, R.id.tvCommodityInventory2, R.id.tvCommodityInventory3 -> onEditCommoditySku(v.tag as SkuInfo)
            R.id.btnPickAnotherOne -> onSelectSkuForImport(item.item)
            R.id.tvMoreVersions ->
                StyleHelper.showMoreCommodityVersionsDialog(requireActivity(), item.item) { onEditCommoditySku(it) }
        }
        // Returns true for every child id, including ids not matched above.
        return true
    }

    private fun onEditCommoditySku(skuInfo: SkuInfo) {
        // The editor callback gives a SKU and a delete flag: delete sends only the SKU id,
        // otherwise the whole SKU object is sent as the update request.
        StyleHelper.showMyCommoditySpecEditorDialog(requireActivity(), skuInfo) { sku, delete ->
            if (delete) deleteSkuProxy.request(sku.id)
            else updateSkuOnMyStoreProxy.request(sku)
        }
    }

    private fun onSelectSkuForImport(commodity: ImportableCommodityItem) {
        // The selection dialog also gets the view lifecycle owner, and whatever it picks is sent
        // as the import request.
        StyleHelper.showCommoditySkuSelectDialog(requireActivity(), viewLifecycleOwner, commodity) { importCommodityProxy.request(it) }
    }
}
