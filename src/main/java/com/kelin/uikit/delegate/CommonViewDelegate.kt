/*
 * Adds the step that fills the page with loaded data, and turns retry-page clicks into the
 * callback's onRetry.
 */
package com.kelin.uikit.delegate

/**
 * 显示一份加载来的数据 [VD] 的视图代理。
 */
abstract class CommonViewDelegate<VC : CommonViewDelegate.CommonViewDelegateCallback, VD> : BaseViewDelegate<VC>() {

    /** 用请求到的数据填充页面。 */
    abstract fun setInitialData(data: VD)

    override fun onRetryClick() {
        viewCallback.onRetry()
    }

    interface CommonViewDelegateCallback : BaseViewDelegateCallback {
        /** 重试状态页被点击。 */
        fun onRetry()
    }
}
