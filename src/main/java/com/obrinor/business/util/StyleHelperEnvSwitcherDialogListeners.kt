/*
 * Handles a click by setting EnvConfig to the fixed type, clearing API and dismissing the dialog;
 * the clicked view, possibly null, is ignored.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.view.View
import android.widget.Button
import com.obrinor.business.EnvConfig
import com.obrinor.business.croe.proxy.API

class StyleHelperSpecialInlinedForEachIndexedLambda2(
    private val type: EnvConfig.Type,
    private val dialog: Dialog,
    private val buttons: List<@JvmSuppressWildcards Button>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        EnvConfig.setEnvType(type)
        API.clear()
        dialog.dismiss()
    }

}
