/*
 * Click handlers for a coupon-type filter dialog. Each filter listener passes one fixed choice to
 * the callback and then dismisses the dialog: null for no type, or ORDER, TEST_DRIVE or OFFLINE.
 * The closure only dismisses, so closing that way leaves the callback uncalled and the caller's
 * filter unchanged.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import com.obrinor.business.domain.typemodel.CouponType

internal class StyleHelperShowCouponCheckListFilterDialogClosure1x1(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}

internal class StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda1(
  private val dialog: Dialog,
  private val callback: (CouponType?) -> Unit,
  private val couponType: CouponType?
) : View.OnClickListener {
  override fun onClick(v: View) {
    // This passes null rather than a CouponType, so the callback gets no type to filter by.
    callback(null)
    dialog.dismiss()
  }

}

internal class StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda2(
  private val dialog: Dialog,
  private val callback: (CouponType?) -> Unit,
  private val couponType: CouponType?
) : View.OnClickListener {
  override fun onClick(v: View) {
    // The callback comes first and dismiss second, as in every filter listener in this file.
    callback(CouponType.ORDER)
    dialog.dismiss()
  }

}

internal class StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda3(
  private val dialog: Dialog,
  private val callback: (CouponType?) -> Unit,
  private val couponType: CouponType?
) : View.OnClickListener {
  override fun onClick(v: View) {
    callback(CouponType.TEST_DRIVE)
    dialog.dismiss()
  }

}

internal class StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda4(
  private val dialog: Dialog,
  private val callback: (CouponType?) -> Unit,
  private val couponType: CouponType?
) : View.OnClickListener {
  override fun onClick(v: View) {
    callback(CouponType.OFFLINE)
    dialog.dismiss()
  }

}
