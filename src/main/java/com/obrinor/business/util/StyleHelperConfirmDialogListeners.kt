/*
 * Click handlers for a yes/no confirmation dialog. One button listener reports false and the other
 * reports true to an optional callback, then dismisses the dialog. The closure turns a no-argument
 * listener into that Boolean callback, so the listener fires only on a true answer.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.View

class StyleHelperShowConfirmDialogOnSureClosure(
    private val dismissListener: () -> Unit
) : (Boolean) -> Unit {
    /**
     * A false answer is ignored, so cancelling never reaches dismissListener.
     */
    override fun invoke(complete: Boolean) {
        if (complete) {
            dismissListener.invoke()
        }
    }

}

class StyleHelperShowConfirmDialogInlinedApplyLambda1(
    private val dialog: Dialog,
    private val title: CharSequence?,
    private val context: Activity,
    private val msg: CharSequence?,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?,
    private val dismissListener: ((Boolean) -> Unit)?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The callback runs before dismiss, so it still sees the dialog showing.
        dismissListener?.invoke(false)
        dialog.dismiss()
    }
}

class StyleHelperShowConfirmDialogInlinedApplyLambda2(
    private val dialog: Dialog,
    private val title: CharSequence?,
    private val context: Activity,
    private val msg: CharSequence?,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?,
    private val dismissListener: ((Boolean) -> Unit)?
) : View.OnClickListener{
    override fun onClick(view: View?) {
        dismissListener?.invoke(true)
        dialog.dismiss()
    }

}
