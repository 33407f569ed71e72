/*
 * Declares the continue-or-stop choice passed to a missing-permission interceptor.
 */
package com.kelin.okpermission

/**
 * 缺少必要权限时交给调用方的选择：继续（再次申请或去设置页开启）或放弃。
 */
fun interface Renewable {
    fun continueWorking(isContinue: Boolean)
}
