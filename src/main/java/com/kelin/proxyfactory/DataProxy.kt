/*
 * Wraps an IdActionDataProxy keyed by Unit and forwards each setter to it. It drops the Unit
 * argument from callbacks, returns itself for chaining, and request sends Unit.
 */
package com.kelin.proxyfactory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.kelin.apiexception.ApiException

/**
 * 不需要参数的数据代理，与 [IdDataProxy] 相同，只是回调里没有ID。
 */
class DataProxy<DATA> internal constructor(private val proxy: IdActionDataProxy<Unit, DATA>) {

    fun bind(owner: LifecycleOwner): DataProxy<DATA> {
        proxy.bind(owner)
        return this
    }

    fun progress(context: Context?, tip: String? = null): DataProxy<DATA> {
        proxy.progress(context, tip)
        return this
    }

    fun setNotToast(): DataProxy<DATA> {
        proxy.setNotToast()
        return this
    }

    fun onSuccess(onSuccess: (data: DATA) -> Unit): DataProxy<DATA> {
        // Adapts the callback to the two-argument form, which the inner proxy wraps once more to
        // ignore the action.
        proxy.onSuccess { _: Unit, data: DATA -> onSuccess(data) }
        return this
    }

    fun onFailed(onFailed: (e: ApiException) -> Unit): DataProxy<DATA> {
        proxy.onFailed { _: Unit, e: ApiException -> onFailed(e) }
        return this
    }

    fun request() = proxy.request(Unit)
}
