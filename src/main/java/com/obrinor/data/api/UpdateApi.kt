/*
 * Defines a Retrofit GET that asks the server whether a newer app version exists.
 */
package com.obrinor.data.api

import com.obrinor.business.domain.model.VersionResp
import com.obrinor.data.core.HttpResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface UpdateApi {

    /** 检查更新 */
    @GET("/api/consumer/historyVersion/updateVersion")
    fun checkAppUpdate(@Query("versionCode") versionCode: Int): Observable<HttpResult<VersionResp>>
}
