package com.kelin.uikit.common

/**
 * 页面结果的回调。
 * @param onResult 页面以 RESULT_OK 结束并带回数据时的回调。
 * @param onResultCode 页面结束时 resultCode 的回调。
 */
class OnResultInfo<D>(val onResult: ((D) -> Unit)?, val onResultCode: ((resultCode: Int) -> Unit)?)
