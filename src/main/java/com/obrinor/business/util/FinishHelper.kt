/*
 * Implements a press-again-to-exit check: the first call shows a hint and records its time, and a
 * second call within one second confirms the exit.
 */
package com.obrinor.business.util

import com.kelin.uikit.getString
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R

class FinishHelper private constructor() {
    companion object {
        fun createInstance() = FinishHelper()
    }

    /** 上次提示再按一次退出的时间 */
    private var createAt = 0L

    /**
     * 返回该Instance所代表的宿主是否可以finish()，当1000毫秒内两次调用本方法时，返回true
     * */
    fun canFinish(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // createAt starts at 0, so the very first call always takes this branch.
        if (currentTimeMillis - this.createAt > 1000) {
            ToastUtil.showShortToast(getString(R.string.press_again_exit))
            this.createAt = currentTimeMillis
            return false
        }
        ToastUtil.cancel()
        return true
    }
}
