package com.obrinor.business.util

import android.app.Dialog
import android.view.View

internal class StyleHelperShowMultipleSelectorDialogClosure1x3(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}
