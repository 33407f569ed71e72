/*
 * Requests update info for a version code through an UpdateApi client built by AbsApi, emitting
 * the response's data or a default VersionResp.
 */
package com.obrinor.domainimpl.repoimpl

import android.content.Context
import com.obrinor.business.domain.croe.repo.UpdateRepo
import com.obrinor.business.domain.model.VersionResp
import com.obrinor.data.api.UpdateApi
import io.reactivex.Observable

class UpdateRepoImpl(
    context: Context,
    baseUrl: String,
    versionName: String,
    isDebugMode: Boolean
) : AbsApi(context, baseUrl, versionName, isDebugMode), UpdateRepo {

    /**
     * getApiService runs on first access, not when the repository is constructed.
     */
    private val api: UpdateApi by lazy { getApiService(UpdateApi::class.java) }

    /**
     * A null data field becomes an empty VersionResp, because RxJava 2's map rejects null results.
     */
    override fun checkAppUpdate(versionCode: Int): Observable<VersionResp> =
        api.checkAppUpdate(versionCode).map { it.data ?: VersionResp() }
}
