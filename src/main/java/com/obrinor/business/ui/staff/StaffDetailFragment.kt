/*
 * Hosts the staff detail page. A caller stores a StaffItem in an Intent with setStaff. The
 * fragment reads it lazily from its arguments under the same key and hands it to the delegate once
 * bound. Tapping modify opens the editor with that item and then finishes the hosting activity.
 */
package com.obrinor.business.ui.staff

import android.content.Intent

import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.obrinor.business.Navigator
import com.obrinor.business.domain.model.StaffItem

/**
 * 员工详情页
 */
class StaffDetailFragment : BaseFragmentPresenter<StaffDetailDelegate, StaffDetailDelegate.Callback>() {

    companion object {
        private const val KEY_STAFF_INFO = "key_staff_info"

        fun setStaff(intent: Intent, staff: StaffItem) {
            intent.putExtra(KEY_STAFF_INFO, staff)
        }
    }

    private inner class StaffDetailDelegateCallback : StaffDetailDelegate.Callback {
        override fun onModifyStaff() {
            val activity = requireActivity()
            Navigator.jumpToStaffEditorPage(activity, staff)
            finishActivity()
        }
    }

    /**
     * Throws if the arguments are missing or the stored value is not a StaffItem.
     */
    private val staff by lazy { requireArguments().getSerializable(KEY_STAFF_INFO) as StaffItem }

    override val viewCallback: StaffDetailDelegate.Callback by lazy {
        StaffDetailDelegateCallback()
    }

    override fun onViewDelegateBound(vd: StaffDetailDelegate) {
        super.onViewDelegateBound(vd)
        vd.setInitialData(staff)
    }
}
