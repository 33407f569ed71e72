package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.kelin.uikit.getString
import com.obrinor.business.R
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.SkuInfo

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda2(
  private val dialog: Dialog,
  private val result: MyCommoditySkuUpdateReq,
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    StyleHelper.showConfirmDialogOnSure(activity, getString(R.string.warn), getString(R.string.did_you_want_delete_the_commodity), dismissListener = {
      callback(result, true)
      dialog.dismiss()
    })
  }

}
