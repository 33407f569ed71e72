package com.obrinor.business.util

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.Specification
import com.obrinor.business.model.mv.SkuSelectorHelper
import com.obrinor.business.widget.FlowLayout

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
        if (view!!.isSelected) skuHelper.removeSpec(spec!!) else skuHelper.addSpec(spec!!)
        tagLayouts.forEach {
            it.refresh()
        }
    }
}
