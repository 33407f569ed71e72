package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.SkuInfo

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda3(
  private val dialog: Dialog,
  private val result: MyCommoditySkuUpdateReq,
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    callback(result, false)
    dialog.dismiss()
  }

}
