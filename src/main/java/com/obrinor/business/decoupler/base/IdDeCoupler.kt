/*
 * Serializable contract mapping an id to an RxJava Observable of data.
 */
package com.obrinor.business.decoupler.base

import io.reactivex.Observable

import java.io.Serializable

interface IdDeCoupler<Id,DATA>:Serializable {

    /**数据请求方法*/
    fun getApiObservable(id:Id): Observable<DATA>

    /**
     * The default ignores the id.
     */
    fun onCheckRequestId(id:Id) = ""
}
