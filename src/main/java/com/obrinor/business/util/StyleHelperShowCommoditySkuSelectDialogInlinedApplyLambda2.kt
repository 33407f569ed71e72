package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.obrinor.business.domain.formatPriceToReal
import com.kelin.uikit.getString
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.toNoNull

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda2(
    private val dialog: Dialog,
    private val result: MyCommoditySkuImportReq,
    private val tvCommodityPrice: TextView,
    private val ivCommodityImage: ImageView,
    private val btnImport: View,
    private val fvPrice: FormView,
    private val fvInventory: FormView,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : (SkuInfo?) -> Unit {
    override fun invoke(sku: SkuInfo?) {
        val imageUrl = if (sku == null) {
            result.skuId = ""
            tvCommodityPrice.text = if (commodity.isMinPriceEqualsAverage) {
                getString(R.string.rmb_amount_rich, commodity.minPrice.formatPriceToReal())
            } else {
                getString(R.string.rmb_amount_rich_start, commodity.minPrice.formatPriceToReal())
            }
            commodity.imageUrl
        } else {
            tvCommodityPrice.text = getString(R.string.rmb_amount_rich, sku.price.formatPriceToReal())
            result.skuId = sku.id.toNoNull()
            sku.imageUrl
        }
        // Keep the current image as placeholder while the new one loads
        if (ivCommodityImage.drawable != null) {
            ivCommodityImage.netWork(imageUrl, ivCommodityImage.drawable)
        } else {
            ivCommodityImage.netWork(imageUrl)
        }
        btnImport.isEnabled = result.skuId.isNotBlank() && !fvPrice.getValue().isNullOrBlank() && !fvInventory.getValue().isNullOrBlank()
    }
}
