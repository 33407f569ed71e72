package com.kelin.uikit.common

/**
 * 沉浸式模式。
 *
 *
 * 目前沉浸式仅支持 [androidx.appcompat.widget.Toolbar] 和 [com.google.android.material.appbar.AppBarLayout]！
 *
 */
enum class ImmersionMode {
    /**
     * 关闭沉浸式设置。
     */
    NONE,

    /**
     * 没有 Toolbar 需要设置沉浸式。
     */
    NO_TOOLBAR,

    /**
     * 有 Toolbar 需要设置沉浸式。
     */
    HAVE_TOOLBAR
}
