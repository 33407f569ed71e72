/*
 * Click handlers for a share sheet. Two listeners dismiss the dialog, then report WEI_CHAT or
 * CIRCLE_FRIENDS to onShare. The closure only dismisses. Each target is fixed in its own class.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import com.obrinor.business.model.ShareTarget

internal class StyleHelperShowShareDialogInlinedApplyLambda1(
  private val dialog: Dialog,
  private val targets: Array<ShareTarget>,
  private val onShare: (ShareTarget) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    onShare(ShareTarget.WEI_CHAT)
  }

}

internal class StyleHelperShowShareDialogInlinedApplyLambda2(
  private val dialog: Dialog,
  private val targets: Array<ShareTarget>,
  private val onShare: (ShareTarget) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    onShare(ShareTarget.CIRCLE_FRIENDS)
  }

}

internal class StyleHelperShowShareDialogClosure1x3(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }

}
