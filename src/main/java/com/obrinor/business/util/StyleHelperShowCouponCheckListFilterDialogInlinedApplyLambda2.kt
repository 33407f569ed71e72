package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import com.obrinor.business.domain.typemodel.CouponType

internal class StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda2(
  private val dialog: Dialog,
  private val callback: (CouponType?) -> Unit,
  private val couponType: CouponType?
) : View.OnClickListener {
  override fun onClick(v: View) {
    callback(CouponType.ORDER)
    dialog.dismiss()
  }

}
