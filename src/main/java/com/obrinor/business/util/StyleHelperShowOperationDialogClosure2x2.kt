package com.obrinor.business.util

import android.app.Dialog
import android.view.View

internal class StyleHelperShowOperationDialogClosure2x2(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}
