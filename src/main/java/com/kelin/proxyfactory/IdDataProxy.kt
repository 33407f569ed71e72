/*
 * Declares the chainable request proxy contract; isNotWorking is simply the negation of isWorking.
 */
package com.kelin.proxyfactory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.kelin.apiexception.ApiException

/**
 * 以一个ID（请求参数）发起请求的数据代理。所有设置方法都返回代理本身，监听设置多次时以最后一次为准。
 */
interface IdDataProxy<ID, DATA> {

    /**
     * In IdActionDataProxy this is true from request until completion, error or disposal.
     */
    val isWorking: Boolean

    val isNotWorking: Boolean
        get() = !isWorking

    /**
     * 绑定生命周期，[owner]销毁后丢弃正在进行的请求和监听。可以多次绑定到新的[owner]。
     */
    fun bind(owner: LifecycleOwner): IdDataProxy<ID, DATA>

    /**
     * 请求期间在[context]上显示进度，[context]为null时不显示。
     */
    fun progress(context: Context?, tip: String? = null): IdDataProxy<ID, DATA>

    /**
     * 失败时不再自动提示。
     */
    fun setNotToast(): IdDataProxy<ID, DATA>

    fun onSuccess(onSuccess: (id: ID, data: DATA) -> Unit): IdDataProxy<ID, DATA>

    /**
     * 设置了失败监听时失败交给监听处理，不再自动提示。
     */
    fun onFailed(onFailed: (id: ID, e: ApiException) -> Unit): IdDataProxy<ID, DATA>

    /**
     * In IdActionDataProxy a new request disposes any request still pending.
     */
    fun request(id: ID)
}
