package com.obrinor.business.util

import android.app.Dialog
import android.view.View

class StyleHelperShowCommoditySkuSelectDialogClosure1x1(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
