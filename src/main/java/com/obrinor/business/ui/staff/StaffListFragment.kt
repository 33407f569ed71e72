/*
 * Shows the staff list, fetched in one unpaged call, and lets the user filter it by role and flip
 * the creation-time sort order. The lazily built initialRequestId is the shared filter state.
 * Callback handlers change its role or sortOrder and then call refreshData(true), which sends the
 * same object to getStaffList again. After each successful load, the delegate receives the current
 * request so it can show the active condition, and then the default handling runs. Each returned
 * staff entry becomes one StaffListCell.
 */
package com.obrinor.business.ui.staff

import com.kelin.proxyfactory.ActionParameter
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.StaffListReq
import com.obrinor.business.domain.model.StaffListResp
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.ui.staff.cell.StaffListCell
import com.obrinor.business.util.StyleHelper
import io.reactivex.Observable

/**
 *Description:员工列表
 */
class StaffListFragment :
    ItemListFragmentPresenter<StaffListDelegate, StaffListDelegate.Callback, StaffListReq, StaffListCell, StaffListResp>() {
    override fun isEnablePage() = false

    override fun checkIfGotAllData(data: StaffListResp) =
        checkAnyIfGotAllData(data.staffList)

    /**
     * The page and size values are ignored, so the whole list depends only on the request object's
     * fields.
     */
    override fun getApiObservable(id: StaffListReq, page: Int, size: Int): Observable<StaffListResp> {
        return API.LOGIC.getStaffList(id)
    }

    /**
     * This is lazy and held for the fragment's life, so role and sort changes made by the
     * callbacks persist across refreshes.
     */
    override val initialRequestId: StaffListReq by lazy { StaffListReq() }

    override fun onInterceptLoadSuccess(id: StaffListReq, act: ActionParameter, d: StaffListResp): Boolean {
        // If no view delegate is attached, the condition update is skipped, but the superclass
        // result still decides interception.
        viewDelegate?.updateCondition(id)
        return super.onInterceptLoadSuccess(id, act, d)
    }

    override fun transformUIData(
        page: Int,
        itemList: MutableList<StaffListCell>,
        data: StaffListResp
    ) {
        itemList.addAll(data.staffList.map {
            StaffListCell(it)
        })
    }

    override fun getSetupMode() = 18

    override val viewCallback: StaffListDelegate.Callback by lazy { StaffListDelegateCallback() }

    inner class StaffListDelegateCallback : ItemListDelegateCallbackImpl(), StaffListDelegate.Callback {
        override fun onCreateStaff() {
            Navigator.jumpToStaffEditorPage(requireActivity())
        }

        override fun onSelectRole() {
            // The role options come from the initially loaded data, so no dialog opens until that
            // data exists.
            val roles = initialData?.roles
            if (roles != null) {
                StyleHelper.showOperationDialog(requireActivity(), getString(R.string.select_role)
                    , roles) {
                    // Comparing ids means that picking the already active role does not trigger a
                    // reload.
                    if (initialRequestId.role?.id.toNoNull() != it.id) {
                        // A blank role id means "all roles", so the filter is cleared.
                        initialRequestId.role = if (it.id.isBlank()) {
                            null
                        } else {
                            it
                        }
                        refreshData(true)
                    }
                }
            }
        }

        override fun onSortCreateTime() {
            // Any value other than ASCE, null included, switches to ASCE, so repeated taps
            // alternate ASCE, DESC, ASCE.
            if (initialRequestId.sortOrder == SortOrder.ASCE) {
                initialRequestId.sortOrder = SortOrder.DESC
            } else {
                initialRequestId.sortOrder = SortOrder.ASCE
            }
            refreshData(true)
        }
    }
}
