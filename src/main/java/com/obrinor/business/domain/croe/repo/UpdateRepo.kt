/*
 * Checks for an app update against a given version code and emits the response.
 */
package com.obrinor.business.domain.croe.repo

import com.obrinor.business.domain.model.VersionResp

import io.reactivex.Observable

interface UpdateRepo : Repo {
    fun checkAppUpdate(versionCode: Int): Observable<VersionResp>
}
