/*
 * Listeners for a dialog that edits one SKU's price and inventory. The text listener writes each
 * edit into a shared MyCommoditySkuUpdateReq. Save passes that request to the callback with false.
 * Delete first asks for confirmation and then passes it with true. The image listener opens the
 * SKU image, and the closure only dismisses.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.view.View
import com.kelin.uikit.getString
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.parseInt
import com.obrinor.business.domain.util.Decimals

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda1(
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    Navigator.jumpToPhotoOrFileViewPage(activity, skuInfo.imageUrl)
  }

}

internal class StyleHelperShowMyCommoditySpecEditorDialogClosure1x2(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}

internal class StyleHelperShowMyCommoditySpecEditorDialogOnTextChangedListenerClosure1x1(
  private val result: MyCommoditySkuUpdateReq,
  private val btnImport: View,
  private val fvPrice: FormView,
  private val fvInventory: FormView
) : (FormView, Editable) -> Unit {
  override fun invoke(fv: FormView, text: Editable) {
    // Only these two form ids update the request. Any other FormView still re-evaluates the button
    // below.
    when (fv.id) {
      // The typed price is scaled by 100 before it is stored as a Long, so 12.34 is stored as
      // 1234.
      R.id.fvSalePrice -> result.price = Decimals.from(text.toString()).multiply(100).toLong()
      R.id.fvInventory -> result.inventory = text.toString().parseInt()
    }
    // This is recomputed from both fields' current text on every change, so the button turns off
    // as soon as either field is blank.
    btnImport.isEnabled = !fvPrice.value.isNullOrBlank() && !fvInventory.value.isNullOrBlank()
  }

}

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda2(
  private val dialog: Dialog,
  private val result: MyCommoditySkuUpdateReq,
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    // The delete callback and the dismiss sit inside the confirm dialog's listener. This dialog
    // stays open until that listener runs.
    StyleHelper.showConfirmDialogOnSure(activity, getString(R.string.warn), getString(R.string.did_you_want_delete_the_commodity), dismissListener = {
      callback(result, true)
      dialog.dismiss()
    })
  }

}

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda3(
  private val dialog: Dialog,
  private val result: MyCommoditySkuUpdateReq,
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    // false marks a save, not a delete. The request holds whatever the text listener last wrote.
    callback(result, false)
    dialog.dismiss()
  }

}
