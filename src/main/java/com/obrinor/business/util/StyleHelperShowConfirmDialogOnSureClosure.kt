package com.obrinor.business.util

class StyleHelperShowConfirmDialogOnSureClosure(
    private val dismissListener: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) {
            dismissListener.invoke()
        }
    }

}
