/*
 * Click handlers for a single-choice operation dialog, in one form for Text items and one for
 * plain strings. A row listener is built per operation. On a click it dismisses the dialog, then
 * passes its own operation to the callback. The two closures only dismiss, so no operation is
 * reported.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obrinor.business.domain.model.croe.Text

internal class StyleHelperShowOperationDialogInlinedApplyLambda1(
  private val operation: Text,
  private val dialog: Dialog,
  private val inflater: LayoutInflater,
  private val llOperations: ViewGroup,
  private val title: String,
  private val activity: Activity,
  private val operations: List<Text>,
  private val onClick: (Text) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    // Dismiss comes before the callback here, the reverse of the confirm and coupon listeners, so
    // the callback runs with the dialog already closed.
    dialog.dismiss()
    onClick(operation)
  }

}

internal class StyleHelperShowOperationDialogClosure1x2(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}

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

internal class StyleHelperShowOperationDialogClosure2x2(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}
