package com.kelin.uikit.common

private fun OnResultInfo<*>?.isNullOrEmpty(): Boolean {
    return this == null || (onResult1 == null && onResult2 == null)
}
