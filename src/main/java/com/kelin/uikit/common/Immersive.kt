package com.kelin.uikit.common

interface Immersive {
    /**
     * 为顶部需要沉浸的布局设置一个高度偏移量。
     * @param offset 顶部布局的 Padding 或者 MarginTop。
     */
    fun onImmersion(offset: Int)
}
