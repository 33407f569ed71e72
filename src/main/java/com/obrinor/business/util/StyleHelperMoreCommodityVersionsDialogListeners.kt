/*
 * Click listeners for a versions dialog: one only dismisses it, and the other reports the chosen
 * SKU to the callback and then dismisses.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SkuInfo

internal class StyleHelperShowMoreCommodityVersionsDialogClosure1x1(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}

internal class StyleHelperShowMoreCommodityVersionsDialogInlinedApplyLambda1(
  private val sku: SkuInfo,
  private val versionsLayout: ViewGroup,
  private val inflater: LayoutInflater,
  private val dialog: Dialog,
  private val commodity: ImportableCommodityItem,
  private val callback: (SkuInfo) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    // The callback runs while the dialog is still showing, and the dismissal below happens only if
    // the callback returns without throwing.
    callback(sku)
    dialog.dismiss()
  }

}
