package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem

class StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda4(
    private val dialog: Dialog,
    private val result: MyCommoditySkuImportReq,
    private val commodity: ImportableCommodityItem,
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val callback: (MyCommoditySkuImportReq) -> Unit
) : View.OnClickListener{
    override fun onClick(view: View?) {
        callback.invoke(result)
        dialog.dismiss()
    }
}
