package com.obrinor.business.util

import android.text.Editable
import android.view.View
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.parseInt
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.util.Decimals

internal class StyleHelperShowMyCommoditySpecEditorDialogOnTextChangedListenerClosure1x1(
  private val result: MyCommoditySkuUpdateReq,
  private val btnImport: View,
  private val fvPrice: FormView,
  private val fvInventory: FormView
) : (FormView, Editable) -> Unit {
  override fun invoke(fv: FormView, text: Editable) {
    when (fv.id) {
      R.id.fvSalePrice -> result.price = Decimals.from(text.toString()).multiply(100).toLong()
      R.id.fvInventory -> result.inventory = text.toString().parseInt()
    }
    btnImport.isEnabled = !fvPrice.value.isNullOrBlank() && !fvInventory.value.isNullOrBlank()
  }

}
