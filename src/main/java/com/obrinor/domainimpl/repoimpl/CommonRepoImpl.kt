/*
 * Uploads attachments to a remote API one at a time and records each returned url on its
 * attachment. The class supplies an OkHttp client with long read and write timeouts and a header
 * interceptor, and lazily obtains the API service from getApiService. uploadFiles wraps blocking
 * calls in an Observable, and mapToPart builds the multipart file part for each request.
 */
package com.obrinor.domainimpl.repoimpl

import android.content.Context

import com.kelin.apiexception.ApiException
import com.obrinor.business.domain.croe.repo.CommonRepo
import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.croe.Attachment
import com.obrinor.data.api.CommonApi
import com.obrinor.data.core.DataLogicError
import com.obrinor.data.core.HttpLogInterceptor

import io.reactivex.Observable

import java.io.File
import java.net.Proxy
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class CommonRepoImpl(context: Context, baseUrl: String, versionName: String, isDebugMode: Boolean) :
    AbsApi(context, baseUrl, versionName, isDebugMode), CommonRepo {

    /**
     * Created on first access, so the service is obtained only when an upload runs.
     */
    private val api by lazy {
        getApiService(CommonApi::class.java)
    }

    override fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
        // Debug builds log network traffic, while other builds connect directly and bypass any
        // system proxy.
        if (isDebugMode) {
            builder.addNetworkInterceptor(HttpLogInterceptor())
        } else {
            builder.proxy(Proxy.NO_PROXY)
        }
        return builder.addInterceptor(headerInterceptor)
            .build()
    }

    // Uploads the attachments one by one, emitting the index of each finished upload.
    override fun uploadFiles(bizType: String, attachments: List<Attachment>) =
        Observable.create<Int> { emitter ->
            attachments.forEachIndexed { index, file ->
                uploadImageForUrl(bizType, file)
                // An index is emitted only after its upload returned a url. An exception stops the
                // loop, so later attachments are not sent.
                emitter.onNext(index)
            }
            emitter.onComplete()
        }

    private fun uploadImageForUrl(bizType: String, attachment: Attachment): Attachment {
        api.uploadPicture(
            MultipartBody.Part.createFormData("bizType", bizType),
            attachment.mapToPart()
        ).execute().apply {
            // A 200 response with no url falls through to the ResultError throw. Any other status
            // throws with the code and the error body text.
            if (code() == 200) {
                body()?.data?.url?.let {
                    attachment.url = it
                    return attachment
                }
            } else {
                throw ApiException(code(), errorBody()?.string())
            }
            throw ApiException(DataLogicError.ResultError)
        }
    }
}

internal fun Attachment.mapToPart(): MultipartBody.Part {
    // The part uses fileName, with a random UUID ".jpg" name as the placeholder.
    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), File(localPath))
    return MultipartBody.Part.createFormData(
        "file",
        fileName.emptyToPlaceholder(UUID.randomUUID().toString() + ".jpg"),
        requestFile
    )
}
