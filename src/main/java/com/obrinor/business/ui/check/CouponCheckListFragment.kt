/*
 * Lists coupon checks for one request object that holds the query time and the coupon type. The
 * date picker and the filter dialog each change a field on that object and call refreshData(true),
 * which reloads the list with the new criteria. After each successful load, the delegate's labels
 * are updated from the same object. Later pages are appended to the data already held.
 */
package com.obrinor.business.ui.check

import com.kelin.proxyfactory.ActionParameter
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CouponCheckListReq
import com.obrinor.business.domain.model.CouponCheckItem
import com.obrinor.business.ui.check.cell.CouponCheckListCell
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.widget.CommonPickerDialog
import com.obrinor.business.widget.CommonPickerViewInterceptor
import io.reactivex.Observable
import org.jaaksi.pickerview.picker.TimePicker

class CouponCheckListFragment:
        ItemListFragmentPresenter<CouponCheckListDelegate, CouponCheckListDelegate.Callback,
                CouponCheckListReq, CouponCheckListCell, List<CouponCheckItem>>() {

    override fun getApiObservable(id: CouponCheckListReq, page: Int, size: Int): Observable<List<CouponCheckItem>> =
            API.LOGIC.getCouponCheckList(id, page, size)

    override fun transformUIData(
        page: Int,
        itemList: MutableList<CouponCheckListCell>,
        data: List<CouponCheckItem>
    ) {
        itemList += data.map { CouponCheckListCell(it) }
    }

    /**
     * One request object is created lazily and kept for the fragment's life, and the picker and
     * the filter change its fields rather than replace it.
     */
    override val initialRequestId: CouponCheckListReq by lazy { CouponCheckListReq() }

    override val viewCallback: CouponCheckListDelegate.Callback by lazy { CouponCheckListDelegateCallback() }

    override fun addMoreData(
        initialData: List<CouponCheckItem>,
        data: List<CouponCheckItem>
    ): List<CouponCheckItem> {
        initialData as MutableList += data
        return initialData
    }

    override fun onInterceptLoadSuccess(
        id: CouponCheckListReq,
        act: ActionParameter,
        d: List<CouponCheckItem>
    ): Boolean {
        // Runs on each successful load, so the labels match the criteria that were just queried.
        viewDelegate?.setQueryTimeAndFilter(id.queryTime, id.couponType)
        return super.onInterceptLoadSuccess(id, act, d)
    }

    private val dateSelectedListener: TimePicker.OnTimeSelectListener by lazy {
        TimePicker.OnTimeSelectListener { _, date ->
            initialRequestId.queryTime = date.time
            refreshData(true)
        }
    }

    private val timePicker: TimePicker by lazy {
        // 366 * 24 * 60 * 60 is 31,622,400 as an Int, and multiplying by 1000L turns it into the
        // Long 31,622,400,000 ms, which is beyond Int range.
        val currentTime = System.currentTimeMillis()
        // Type 7 shows year, month and day; the range covers the last 366 days.
        TimePicker.Builder(context, 7, dateSelectedListener)
            .setRangDate(currentTime - 366 * 24 * 60 * 60 * 1000L, currentTime)
            .setSelectedDate(currentTime)
            .dialog(CommonPickerDialog(requireActivity()))
            .setInterceptor(CommonPickerViewInterceptor())
            .create()
    }

    inner class CouponCheckListDelegateCallback:
            ItemListDelegateCallbackImpl(), CouponCheckListDelegate.Callback {

        override fun onSelectCheckTime() {
            timePicker.show()
        }

        override fun onFilter() {
            // The current type is passed to the dialog, and the type it returns replaces it before
            // the reload.
            StyleHelper.showCouponCheckListFilterDialog(requireActivity(), initialRequestId.couponType) {
                initialRequestId.couponType = it
                refreshData(true)
            }
        }
    }
}
