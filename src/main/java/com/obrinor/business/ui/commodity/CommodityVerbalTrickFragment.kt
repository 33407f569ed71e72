/*
 * Shows the question-and-answer scripts for one sale id as a single unpaged list. The id is
 * written to an intent extra by setSaleId, read lazily from the fragment arguments as the initial
 * request id, and passed to the API request. Each returned type becomes a title cell followed by
 * one cell per ask-and-reply entry.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.VerbalTrickTypeItem
import com.obrinor.business.ui.commodity.cell.CommodityVerbalTrickCell
import com.obrinor.business.ui.commodity.cell.CommodityVerbalTrickTitleCell
import io.reactivex.Observable

class CommodityVerbalTrickFragment : ItemListFragmentPresenter<CommodityVerbalTrickDelegate, CommodityVerbalTrickDelegate.Callback, String, Cell, List<VerbalTrickTypeItem>>() {
    /**
     * Falls back to an empty id when the key is missing; requireArguments throws if there is no
     * arguments bundle at all.
     */
    override val initialRequestId: String by lazy {
        requireArguments().getString(KEY_CAR_PRODUCT_SALE_ID) ?: ""
    }

    /**
     * page and size are not used because paging is disabled below.
     */
    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<VerbalTrickTypeItem>> {
        return API.LOGIC.getCommodityVerbalTrick(id)
    }

    override fun isEnablePage(): Boolean {
        return false
    }

    /**
     * Example: types with three and one entries give title, three cells, title, one cell, so six
     * cells in server order.
     */
    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: List<VerbalTrickTypeItem>) {
        for (trickItem in data) {
            itemList.add(CommodityVerbalTrickTitleCell(trickItem.typeName))
            itemList.addAll(trickItem.askAndReply.map { CommodityVerbalTrickCell(it) })
        }
    }

    override val viewCallback: CommodityVerbalTrickDelegate.Callback by lazy {
        CommodityVerbalTrickDelegateCallback()
    }

    companion object {
        private const val KEY_CAR_PRODUCT_SALE_ID = "key_car_product_id"
        /**
         * Writes the id under the same key that initialRequestId reads back.
         */
        fun setSaleId(intent: Intent, productSaleId: String) {
            intent.putExtra(KEY_CAR_PRODUCT_SALE_ID, productSaleId)
        }
    }

    private inner class CommodityVerbalTrickDelegateCallback :
        ItemListDelegateCallbackImpl(), CommodityVerbalTrickDelegate.Callback
}
