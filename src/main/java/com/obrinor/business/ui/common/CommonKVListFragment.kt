/*
 * Shows grouped key-value rows whose data source, request id and optional operation button all
 * come from a KVListDeCoupler stored under KEY_PAGE_DE_COUPLER. The presenter fetches a KVListResp
 * through getApiObservable, and transformUIData flattens its groups into title and row cells. The
 * operation button hands the loaded data back to the decoupler.
 */
package com.obrinor.business.ui.common

import android.content.Intent

import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.decoupler.KVListDeCoupler
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.ui.common.cell.KVListGroupRowCell
import com.obrinor.business.ui.common.cell.KVListGroupTitleCell

import io.reactivex.Observable

import java.io.Serializable

class CommonKVListFragment<ID, D> :
    ItemListFragmentPresenter<CommonKVListDelegate, CommonKVListDelegate.Callback, ID, Cell, KVListResp<D>>() {

    /**
     * Read lazily on first access, so the arguments must already hold the decoupler under
     * KEY_PAGE_DE_COUPLER; the cast is unchecked.
     */
    private val deCoupler: KVListDeCoupler<ID, D> by lazy {
        requireArguments().getSerializable(KEY_PAGE_DE_COUPLER) as KVListDeCoupler<ID, D>
    }

    override val initialRequestId: ID by lazy { deCoupler.requestArg }

    override val viewCallback: CommonKVListDelegate.Callback by lazy {
        object : ItemListDelegateCallbackImpl(), CommonKVListDelegate.Callback {
            override val operationText: CharSequence? = deCoupler.operationButtonText
            override fun onOperation() {
                // Does nothing until a response with non-null data has been loaded.
                initialData?.data?.let { deCoupler.onOperationClicked(requireActivity(), it) }
            }
        }
    }

    override fun isEnablePage(): Boolean = isEnablePage

    override fun getApiObservable(id: ID, page: Int, size: Int): Observable<KVListResp<D>> =
        deCoupler.getApiObservable(id)

    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: KVListResp<D>) {
        // Groups with empty content add no cells, not even a title.
        data.groups.forEach { group ->
            if (group.content.isNotEmpty()) {
                itemList.add(KVListGroupTitleCell(group.name))
                group.content.forEachIndexed { index, item ->
                    itemList.add(
                        KVListGroupRowCell(
                            item,
                            when (index) {
                                0 -> KVListGroupRowCell.RowPosition.FIRST
                                group.content.lastIndex -> KVListGroupRowCell.RowPosition.LAST
                                else -> KVListGroupRowCell.RowPosition.NORMAL
                            }
                        )
                    )
                }
            }
        }
    }

    private var isEnablePage = false

    companion object {
        private const val KEY_PAGE_DE_COUPLER = "key_page_de_coupler"

        /**
         * Stores the decoupler in the intent's extras under the key the fragment reads from its
         * arguments.
         */
        fun <ID, D> setDeCoupler(intent: Intent, deCoupler: KVListDeCoupler<ID, D>) {
            intent.putExtra(KEY_PAGE_DE_COUPLER, deCoupler as Serializable)
        }
    }
}
