package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.obrinor.business.domain.model.SelectableText

internal class StyleHelperShowMultipleSelectorDialogInlinedApplyLambda1(
  private val dialog: Dialog,
  private val onClick: (List<SelectableText>) -> Unit,
  private val operations: List<SelectableText>,
  private val title: String,
  private val activity: Activity
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    onClick(operations.filter { it.isSelected })
  }

}
