/*
 * Uploads a list of attachments under a business type and emits integers through an Observable.
 */
package com.obrinor.business.domain.croe.repo

import com.obrinor.business.domain.model.croe.Attachment

import io.reactivex.Observable

interface CommonRepo : Repo {
    fun uploadFiles(bizType: String, attachments: List<Attachment>): Observable<Int>
}
