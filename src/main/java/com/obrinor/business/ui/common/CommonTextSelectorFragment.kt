/*
 * Shows a searchable, optionally paged list of text items from which the user picks one or
 * several. setPageDeCoupler puts the selection mode, the preselected ids and a serializable
 * de-coupler into an intent, and this page reads them back from its arguments under the same keys.
 * The de-coupler supplies the search hint, paging switch, typeface and data source. A search
 * stores the key and reloads, and that key is also the request id passed to getApiObservable. A
 * single-select click sets the clicked item as the activity result.
 */
package com.obrinor.business.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.kelin.okpermission.OkActivityResult
import com.kelin.uikit.common.search.SearchablePage
import com.kelin.uikit.common.search.Searcher
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.decoupler.base.SelectSearchPageDeCoupler
import com.obrinor.business.domain.model.SelectableTextImpl
import com.obrinor.business.domain.model.croe.IdText
import com.obrinor.business.domain.model.croe.Text
import com.obrinor.business.ui.common.cell.CommonRichTextCell
import io.reactivex.Observable

class CommonTextSelectorFragment: ItemListFragmentPresenter<CommonTextSelectorDelegate, CommonTextSelectorDelegate.Callback, String, CommonRichTextCell<Text>, List<Text>>(), SearchablePage {

    companion object {
        private const val KEY_IS_MULTI_SELECT = "key_is_multi_select"
        private const val KEY_PAGE_DE_COUPLER = "key_page_de_coupler"
        private const val KEY_SELECTED_IDS = "key_selected_ids"
        /**
         * The flag is stored inverted, so true means multi-select; a null selectedIds simply marks
         * nothing as selected.
         */
        fun setPageDeCoupler(intent: Intent, isSingleSelect: Boolean, selectedIds: Array<String>?,
                             deCoupler: SelectSearchPageDeCoupler<out Text>) {
            intent.putExtra(KEY_IS_MULTI_SELECT, isSingleSelect.not())
            intent.putExtra(KEY_PAGE_DE_COUPLER, deCoupler)
            intent.putExtra(KEY_SELECTED_IDS, selectedIds)
        }
    }

    override val windowSoftInputModeFlags: Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN

    /**
     * With no arguments the page falls back to single-select.
     */
    private val isMultiSelect by lazy {
        arguments?.getBoolean(KEY_IS_MULTI_SELECT) ?: false
    }
    private val selectedIds by lazy {
        arguments?.getStringArray(KEY_SELECTED_IDS)
    }

    /**
     * requireArguments throws if no arguments were set, and the unchecked cast relies on the
     * stored de-coupler producing Text.
     */
    private val deCoupler: SelectSearchPageDeCoupler<Text> by lazy {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable(KEY_PAGE_DE_COUPLER) as SelectSearchPageDeCoupler<Text>
    }

    private var searchKey: String = ""

    override fun getSearchHint(): String? = deCoupler.getSearchHint()

    override fun onInitSearchPage(searcher: Searcher) {
        // do nothing
    }

    /**
     * The key must be stored before refreshData, because the reload reads it through
     * initialRequestId.
     */
    override fun onSearch(searchKey: String) {
        this.searchKey = searchKey
        refreshData()
    }

    override fun onSearchCancel() {
        // do nothing
    }

    override val initialRequestId: String get() = searchKey

    override fun isEnablePage(): Boolean = deCoupler.isEnablePage()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideToolbarLine()
    }

    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<Text>> = deCoupler.getApiObservable(id, page, size)

    override fun transformUIData(page: Int, itemList: MutableList<CommonRichTextCell<Text>>, data: List<Text>) {
        if (isMultiSelect) {
            itemList.addAll(data.map {
                // In multi-select mode every item must be an IdText, or the whole load throws; an
                // item counts as selected when its id is in selectedIds.
                if (it is IdText) SelectableTextImpl(it).apply { isSelected = this@CommonTextSelectorFragment.selectedIds?.contains(id) == true }
                else throw ClassCastException("${it.javaClass.simpleName}must be IdText!!!")
            }.map {
                CommonRichTextCell<Text>(it, deCoupler.getTypeFace(), keywords = searchKey)
            })
        } else itemList.addAll(data.map { CommonRichTextCell(it, deCoupler.getTypeFace(), keywords = searchKey) })
    }

    /**
     * This appends into initialData itself and returns it, so at runtime initialData must be a
     * mutable list.
     */
    override fun addMoreData(initialData: List<Text>, data: List<Text>): List<Text> {
        (initialData as MutableList).addAll(data)
        return initialData
    }

    /**
     * With paging enabled, a page of 19 items means more may follow, while 18 or 0 items end
     * loading; with paging disabled the first load is final.
     */
    override fun checkIfGotAllData(data: List<Text>): Boolean = !isEnablePage() || data.isEmpty() || data.size < 19

    override fun onInterceptListItemClick(itemView: View, position: Int, item: CommonRichTextCell<Text>): Boolean {
        // Returning false in multi-select leaves the click to default handling; in single-select
        // the click is consumed.
        return if (isMultiSelect) {
            false
        } else {
            OkActivityResult.setResultData(requireActivity(), item.item)
            true
        }
    }

    override val viewCallback: CommonTextSelectorDelegate.Callback by lazy { CommonTextSelectorDelegateCallback() }

    private inner class CommonTextSelectorDelegateCallback: ItemListDelegateCallbackImpl(), CommonTextSelectorDelegate.Callback

}
