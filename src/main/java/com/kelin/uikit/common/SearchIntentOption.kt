/*
 * Option that switches the page mode to SEARCH whenever a target is set, so Navigation builds the
 * search bar.
 */
package com.kelin.uikit.common

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 打开搜索页面的 [Option]，目标 Fragment 必须实现 [com.kelin.uikit.common.search.SearchablePage]。
 */
class SearchIntentOption(context: Context) : AbsOption(context), Option {

    override fun setTarget(target: Class<out Fragment>) {
        super.setTarget(target)
        pageMode = PageMode.SEARCH
    }
}
