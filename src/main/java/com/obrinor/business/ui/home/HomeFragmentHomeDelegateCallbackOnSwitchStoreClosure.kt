package com.obrinor.business.ui.home

import android.app.Activity.RESULT_OK

/**
 * Description : 商家已切换的回调
 */
internal class HomeFragmentHomeDelegateCallbackOnSwitchStoreClosure(private val callback: HomeFragment.HomeDelegateCallback) : (Int) -> Unit {

    override fun invoke(result: Int) {
        when (result) {
            RESULT_OK -> {
                // 更新默认商家的商家名
                callback.fragment.viewDelegate?.updateDefStore()
                // 通知Fragment进行数据刷新
                callback.fragment.refreshData()
            }
        }
    }

}
