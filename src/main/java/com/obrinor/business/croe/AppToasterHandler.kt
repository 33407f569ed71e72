/*
 * Connects the proxy layer's Toaster callbacks to the app: NetErrorHandler maps errors to
 * ApiException, failures appear as error toasts, and StyleHelper shows and hides progress.
 */
package com.obrinor.business.croe

import android.content.Context
import com.kelin.apiexception.ApiException
import com.kelin.proxyfactory.Toaster
import com.kelin.uikit.getString
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.subscriber.NetErrorHandler
import com.obrinor.business.util.StyleHelper

internal class AppToasterHandler : Toaster {

    override fun handError(e: Throwable): ApiException? {
        return NetErrorHandler.handProxyError(e)
    }

    override fun showFailedToast(e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
    }

    override fun showProgress(context: Context, progressTip: String?) {
        // Falls back to the please_wait string when no tip is given.
        StyleHelper.showProgress(context, text = progressTip ?: getString(R.string.please_wait))
    }

    override fun hideProgress(context: Context) {
        StyleHelper.hideProgress(context)
    }

}
