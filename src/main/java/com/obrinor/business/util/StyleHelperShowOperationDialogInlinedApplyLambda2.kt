package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class StyleHelperShowOperationDialogInlinedApplyLambda2(
  private val index: Int,
  private val operation: String,
  private val dialog: Dialog,
  private val inflater: LayoutInflater,
  private val llOperations: ViewGroup,
  private val title: String,
  private val activity: Activity,
  private val operations: Array<String>,
  private val onClick: (String) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    onClick(operation)
  }

}
