package com.kelin.uikit.common

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.kelin.uikit.getString

/**
 * 使用 Intent 启动 Activity 的 [Option]。
 * @param context 开启 Activity 的上下文。
 */
class IntentOption(context: Context) : AbsOption(context), Option {

    /**
     * 当设置 [Fragment] 时，页面模式会强制设置成 [PageMode.NORMAL]。
     */
    override fun setTarget(target: Class<out Fragment>) {
        super.setTarget(target)
        pageMode = PageMode.NORMAL
    }

    /**
     * 向使用Intent启动的 Activity 传入标题。
     */
    fun title(title: CharSequence) {
        intent.putExtra("key_page_title", title)
    }

    /**
     * 向使用Intent启动的 Activity 传入标题。
     */
    fun title(@StringRes title: Int) {
        intent.putExtra("key_page_title", getString(title))
    }
}
