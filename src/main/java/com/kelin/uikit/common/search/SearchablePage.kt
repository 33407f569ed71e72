package com.kelin.uikit.common.search

/**
 * 可以被搜索的页面，由 [com.kelin.uikit.common.Navigation] 的搜索框驱动。
 */
interface SearchablePage {

    /** 搜索框的提示文字。 */
    fun getSearchHint(): String?

    /** 页面以搜索模式打开时，在页面创建之前调用。 */
    fun onInitSearchPage(searcher: Searcher)

    /** 搜索 [searchKey]。 */
    fun onSearch(searchKey: String)

    /** 搜索框被清空。 */
    fun onSearchCancel()
}
