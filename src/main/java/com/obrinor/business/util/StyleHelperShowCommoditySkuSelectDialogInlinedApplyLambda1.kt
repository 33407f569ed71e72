package com.obrinor.business.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.obrinor.business.Navigator
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.model.mv.SkuSelectorHelper

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda1(
    private val skuHelper: SkuSelectorHelper,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : View.OnClickListener{
    override fun onClick(view: View?) {
        skuHelper.selectedSku?.imageUrl?.let {
            Navigator.jumpToPhotoOrFileViewPage(activity,it)
        }
    }
}
