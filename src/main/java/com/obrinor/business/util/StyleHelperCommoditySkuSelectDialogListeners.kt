/*
 * Listeners for the commodity SKU selection dialog, which share one SkuSelectorHelper and one
 * MyCommoditySkuImportReq. A spec tag click adds or removes a Specification in the helper and
 * refreshes every tag layout. The SKU callback writes skuId into the request and updates the price
 * text and the image. Price and inventory text changes write into the same request. The text
 * listener and the SKU callback both decide whether the import button is enabled, using the same
 * rule. The import button hands the filled request to the caller's callback and then dismisses,
 * the close listener only dismisses, and the image click opens the selected SKU's image.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.kelin.uikit.getString
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.model.Specification
import com.obrinor.business.domain.parseInt
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.util.Decimals
import com.obrinor.business.model.mv.SkuSelectorHelper
import com.obrinor.business.widget.FlowLayout

class StyleHelperShowCommoditySkuSelectDialogClosure1x1(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Closes without calling callback, so the request is not delivered.
        dialog.dismiss()
    }
}

class StyleHelperShowCommoditySkuSelectDialogOnTextChangedListenerClosure1x1(
    private val result: MyCommoditySkuImportReq,
    private val btnImport: View,
    private val fvPrice: FormView,
    private val fvInventory: FormView
) : (FormView, Editable) -> Unit{
    override fun invoke(fv: FormView, text: Editable) {
        when (fv.id) {
            // The price is stored multiplied by 100 as a Long; for example, the text "12.5" gives
            // 1250.
            R.id.fvSalePrice -> result.price = Decimals.from(text.toString()).multiply(100).toLong()
            R.id.fvInventory -> result.inventory = text.toString().parseInt()
        }
        // Enabled only with a chosen SKU and both fields non-blank; the check reads the raw field
        // values, not the parsed numbers.
        btnImport.isEnabled = result.skuId.isNotBlank() && !fvPrice.getValue().isNullOrBlank() && !fvInventory.getValue().isNullOrBlank()
    }
}

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda1(
    private val skuHelper: SkuSelectorHelper,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Nothing happens when no SKU is selected or the selected SKU has no image.
        skuHelper.selectedSku?.imageUrl?.let {
            Navigator.jumpToPhotoOrFileViewPage(activity,it)
        }
    }
}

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
            // With no SKU, skuId is cleared, which disables import; the commodity's minPrice is
            // shown with rmb_amount_rich when isMinPriceEqualsAverage is true and with
            // rmb_amount_rich_start otherwise.
            result.skuId = ""
            tvCommodityPrice.text = if (commodity.isMinPriceEqualsAverage) {
                getString(R.string.rmb_amount_rich, commodity.minPrice.formatPriceToReal())
            } else {
                getString(R.string.rmb_amount_rich_start, commodity.minPrice.formatPriceToReal())
            }
            commodity.imageUrl
        } else {
            tvCommodityPrice.text = getString(R.string.rmb_amount_rich, sku.price.formatPriceToReal())
            // A null SKU id is turned into a non-null value by toNoNull before the enable check
            // below reads it.
            result.skuId = sku.id.toNoNull()
            sku.imageUrl
        }
        // Keep the current image as placeholder while the new one loads
        if (ivCommodityImage.drawable != null) {
            ivCommodityImage.netWork(imageUrl, ivCommodityImage.drawable)
        } else {
            ivCommodityImage.netWork(imageUrl)
        }
        // The same rule as the text listener, evaluated again here because selecting or clearing a
        // SKU changes skuId.
        btnImport.isEnabled = result.skuId.isNotBlank() && !fvPrice.getValue().isNullOrBlank() && !fvInventory.getValue().isNullOrBlank()
    }
}

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda3(
    private val group: SkuSelectorHelper.SpecificationGroup,
    private val container: ViewGroup,
    private val allSpecGroup: List<SkuSelectorHelper.SpecificationGroup>,
    private val tagLayouts: ArrayList<FlowLayout>,
    private val skuHelper: SkuSelectorHelper,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : FlowLayout.OnTagClickListener<Specification> {
    override fun onTagClick(
        parentView: FlowLayout?,
        view: View?,
        spec: Specification?,
        position: Int
    ) {
        // The tapped view's current selection decides the action, so tapping a selected tag
        // removes its spec and tapping an unselected one adds it; both view and spec are assumed
        // non-null.
        if (view!!.isSelected) skuHelper.removeSpec(spec!!) else skuHelper.addSpec(spec!!)
        // Every layout is refreshed, not only parentView, so all groups redraw from the helper's
        // new state.
        tagLayouts.forEach {
            it.refresh()
        }
    }
}

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda4(
    private val dialog: Dialog,
    private val result: MyCommoditySkuImportReq,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // The callback receives the same mutable request that the other listeners filled, and it
        // runs before the dialog is dismissed.
        callback.invoke(result)
        dialog.dismiss()
    }
}
