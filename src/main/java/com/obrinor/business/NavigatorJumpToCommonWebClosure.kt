package com.obrinor.business

import com.kelin.uikit.common.H5Option
import com.obrinor.business.ui.common.AppJsInterface

internal class NavigatorJumpToCommonWebClosure internal constructor(private val cookie: String?, private val byBrowser: Boolean, private val noTitleBar: Boolean, private val closeable: Boolean, private val onFinished: ((Int) -> Unit)?) : (H5Option) -> Unit {

    override fun invoke(option: H5Option) {
        cookie?.apply { option.cookie(this) }
        if (byBrowser) option.byBrowser()
        if (noTitleBar) option.immersion()
        if (closeable) option.closeStyle()

        option.setJavascriptInterface(AppJsInterface::class.java, "paiApp")
        option.resultsForCode(onFinished)
    }
}
