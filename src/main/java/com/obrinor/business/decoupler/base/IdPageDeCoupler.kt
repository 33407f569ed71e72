/*
 * Serializable contract mapping an id, page number and page size to an Observable.
 */
package com.obrinor.business.decoupler.base

import io.reactivex.Observable

import java.io.Serializable

interface IdPageDeCoupler<Id,DATA> : Serializable {

    /**分页数据请求方法*/
    fun getApiObservable(id: Id, page:Int, size:Int): Observable<DATA>

}
