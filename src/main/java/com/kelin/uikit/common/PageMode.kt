package com.kelin.uikit.common

/**
 * [Navigation] 的页面模式。
 */
enum class PageMode {
    /** 普通页面：Toolbar 加一个 Fragment。 */
    NORMAL,

    /** 搜索页面：Toolbar 中是搜索框，目标 Fragment 实现 [com.kelin.uikit.common.search.SearchablePage]。 */
    SEARCH,

    /** 只有 Tab 的页面：Toolbar 加 ViewPager。 */
    TAB_ONLY,

    /** Web 页面。 */
    H5
}
