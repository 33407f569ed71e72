package com.obrinor.business.util

import android.text.Editable
import android.view.View
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.parseInt
import com.obrinor.business.domain.util.Decimals

class StyleHelperShowCommoditySkuSelectDialogOnTextChangedListenerClosure1x1(
    private val result: MyCommoditySkuImportReq,
    private val btnImport: View,
    private val fvPrice: FormView,
    private val fvInventory: FormView
) : (@ParameterName(name = "fv") FormView, @ParameterName(name = "text") Editable) -> Unit{
    override fun invoke(fv: FormView, text: Editable) {
        when (fv.id) {
            R.id.fvSalePrice -> result.price = Decimals.from(text.toString()).multiply(100).toLong()
            R.id.fvInventory -> result.inventory = text.toString().parseInt()
        }
        btnImport.isEnabled = result.skuId.isNotBlank() && !fvPrice.getValue().isNullOrBlank() && !fvInventory.getValue().isNullOrBlank()
    }
}
