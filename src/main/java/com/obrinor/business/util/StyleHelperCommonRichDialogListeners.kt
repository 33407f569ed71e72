/*
 * Listeners for a common rich-text dialog report through one onAgree callback with two nullable
 * values. A link tap gives (null, uri) and leaves the dialog open. One click listener reports
 * (false, null) and the other (true, null), and each then dismisses the dialog.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.view.View

class StyleHelperShowCommonRichDialogInlinedApplyLambda1(
    private val onAgree: (Boolean?, String?) -> Unit,
    private val title: String?,
    private val richMessage: String?,
    private val activity: Activity,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?
) : (String) -> Unit {
    override fun invoke(uri: String) {
        // The dialog is not dismissed here; the caller tells a link tap apart by the null first
        // argument.
        onAgree.invoke(null, uri)
    }
}

class StyleHelperShowCommonRichDialogInlinedApplyLambda2(
    private val dialog: Dialog,
    private val onAgree: (Boolean?, String?) -> Unit,
    private val title: String?,
    private val richMessage: String?,
    private val activity: Activity,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // onAgree runs before the dialog is dismissed.
        onAgree.invoke(false, null)
        dialog.dismiss()
    }

}

class StyleHelperShowCommonRichDialogInlinedApplyLambda3(
    private val dialog: Dialog,
    private val onAgree: (Boolean?, String?) -> Unit,
    private val title: String?,
    private val richMessage: String?,
    private val activity: Activity,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // onAgree runs with true before the dialog is dismissed.
        onAgree.invoke(true, null)
        dialog.dismiss()
    }
}
