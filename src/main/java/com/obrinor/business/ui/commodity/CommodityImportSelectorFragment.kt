/*
 * Pages the commodities that can be imported into the user's default store, and lets the user
 * import one through a SKU selection dialog. For each page, the list base class calls
 * getApiObservable with the store id. transformUIData wraps each item in a cell, and addMoreData
 * appends later pages to the first. An import button click opens the dialog, whose request goes
 * through an id proxy. onBindInitProxy binds that proxy to the view lifecycle with a progress
 * indicator.
 */
package com.obrinor.business.ui.commodity

import android.view.View
import com.kelin.okpermission.OkActivityResult
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.ui.commodity.cell.CommodityImportSelectorCell
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import io.reactivex.Observable

class CommodityImportSelectorFragment : ItemListFragmentPresenter<CommodityImportSelectorDelegate,
        CommodityImportSelectorDelegate.Callback,
        String,
        CommodityImportSelectorCell,
        List<ImportableCommodityItem>>() {

    private val importCommodityProxy: IdDataProxy<MyCommoditySkuImportReq, Boolean> by lazy {
        ProxyFactory.createIdProxy {
            API.LOGIC.importCommodityToMyStore(it)
        }
    }
    /**
     * Because this is lazy, the store id is read from the current user once per fragment, on first
     * access, and is not re-read afterwards.
     */
    override val initialRequestId: String by lazy { UserManager.instance.user.defStoreId }
    override val viewCallback: CommodityImportSelectorDelegate.Callback by lazy { CommodityImportSelectorDelegateCallback() }

    override fun onBindInitProxy() {
        super.onBindInitProxy()
        // A successful import hands a result back to the calling activity.
        importCommodityProxy.bind(viewLifecycleOwner)
                .progress(context)
                .onSuccess { _, _ ->
                    OkActivityResult.setResultData(requireActivity())
                }
    }

    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<ImportableCommodityItem>> = API.LOGIC.getImportableCommodities(id, page, size)

    override fun transformUIData(page: Int, itemList: MutableList<CommodityImportSelectorCell>, data: List<ImportableCommodityItem>) {
        itemList.addAll(data.map { CommodityImportSelectorCell(it) })
    }

    /**
     * The first page's list object is reused: later pages are added to it in place, and the same
     * instance is returned.
     */
    override fun addMoreData(initialData: List<ImportableCommodityItem>, data: List<ImportableCommodityItem>): List<ImportableCommodityItem> {
        (initialData as MutableList).addAll(data)
        return initialData
    }

    /**
     * Returning true consumes the click for the import button only; any other child view's click
     * is left to the default handling.
     */
    override fun onInterceptListItemChildClick(iv: View, position: Int, v: View, item: CommodityImportSelectorCell): Boolean {
        if (v.id == R.id.btnImport) {
            // The cell's underlying item is passed to the dialog, and the value the dialog returns
            // is sent as the import request.
            StyleHelper.showCommoditySkuSelectDialog(requireActivity(), viewLifecycleOwner, item.item) {
                importCommodityProxy.request(it)
            }
            return true
        }
        return false
    }

    private inner class CommodityImportSelectorDelegateCallback : ItemListDelegateCallbackImpl(), CommodityImportSelectorDelegate.Callback
}
