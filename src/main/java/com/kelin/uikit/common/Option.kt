package com.kelin.uikit.common

import androidx.fragment.app.Fragment

/**
 * 由 Fragment 构成页面的启动选项。
 */
interface Option {
    /** 设置要打开的页面。 */
    fun setTarget(target: Class<out Fragment>)
}
