/*
 * Click handlers for a multiple-choice dialog over SelectableText items. Row listeners flip an
 * item's isSelected flag and set its check mark to match. The confirm listener closes the dialog
 * and hands back only the selected items. The flag lives in the shared SelectableText objects, and
 * confirm reads it from them.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kelin.uikit.setVisibleOrGone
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
    // Filtering keeps list order. If nothing is selected, the callback gets an empty list.
    onClick(operations.filter { it.isSelected })
  }

}

class StyleHelperSpecialInlinedForEachLambda1(
    private val ivCheckedFlag: View,
    private val operation: SelectableText,
    private val inflater: LayoutInflater,
    private val llOperations: ViewGroup
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The check mark is driven from the new flag, not toggled separately, so the view cannot
        // drift from the data.
        operation.isSelected = !operation.isSelected
        ivCheckedFlag.setVisibleOrGone(operation.isSelected)
    }

}

internal class StyleHelperShowMultipleSelectorDialogClosure1x3(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}
