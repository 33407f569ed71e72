package com.obrinor.business.util

import android.app.Activity

class StyleHelperShowCommonRichDialogInlinedApplyLambda1(
    private val onAgree: (Boolean?, String?) -> Unit,
    private val title: String?,
    private val richMessage: String?,
    private val activity: Activity,
    private val btnNegativeText: String?,
    private val btnPositiveText: String?
) : (String) -> Unit {
    override fun invoke(it: String) {
        onAgree.invoke(null, it)
    }
}
