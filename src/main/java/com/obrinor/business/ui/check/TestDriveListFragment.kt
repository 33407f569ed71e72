/*
 * Supplies a test-drive list for one type string, which becomes the initial request id. Paging is
 * turned off. Its data source emits one empty list, and transformUIData adds no cells for it.
 */
package com.obrinor.business.ui.check

import android.os.Bundle
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.domain.model.TestDriveListItem
import io.reactivex.Observable

class TestDriveListFragment :
    ItemListFragmentPresenter<TestDriveListDelegate, TestDriveListDelegate.Callback, String, Cell, List<TestDriveListItem>>() {

    companion object {
        private const val KEY_TEST_DRIVE_LIST_TYPE = "key_test_drive_list_type"
        /**
         * Stores the type in a new Bundle. initialRequestId reads it back and falls back to an
         * empty string if the argument is absent.
         */
        fun createInstance(type: String): TestDriveListFragment =
            TestDriveListFragment().apply { arguments = Bundle().apply { putString(KEY_TEST_DRIVE_LIST_TYPE, type) } }
    }

    override val initialRequestId: String by lazy { requireArguments().getString(KEY_TEST_DRIVE_LIST_TYPE) ?: "" }
    override fun isEnablePage(): Boolean = false
    override val viewCallback: TestDriveListDelegate.Callback by lazy { TestDriveListDelegateCallback() }

    /**
     * Ignores id, page and size and emits a single empty list through Observable.just.
     */
    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<TestDriveListItem>> {
        return Observable.just(emptyList<TestDriveListItem>())
    }

    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: List<TestDriveListItem>) {
    }

    private inner class TestDriveListDelegateCallback : ItemListDelegateCallbackImpl(), TestDriveListDelegate.Callback

}
