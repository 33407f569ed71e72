/*
 * Holds the shared Toaster and builds proxies from a call returning an Observable; the three
 * factories differ in which of ID and action the call receives.
 */
package com.kelin.proxyfactory

import io.reactivex.Observable

/**
 * 创建数据代理。使用前需通过 [init] 注册 [Toaster]（UIKit.init 会调用）。
 */
object ProxyFactory {

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var toaster: Toaster
        private set

    fun init(toaster: Toaster) {
        this.toaster = toaster
    }

    fun <DATA> createProxy(call: () -> Observable<DATA>): DataProxy<DATA> =
        DataProxy(IdActionDataProxy { _, _ -> call() })

    fun <ID, DATA> createIdProxy(call: (id: ID) -> Observable<DATA>): IdDataProxy<ID, DATA> =
        IdActionDataProxy { id, _ -> call(id) }

    fun <ID, DATA> createActionProxy(call: (id: ID, action: ActionParameter) -> Observable<DATA>): IdActionDataProxy<ID, DATA> =
        IdActionDataProxy(call)
}
