/*
 * Defines a Retrofit endpoint that uploads a picture as a two-part multipart POST.
 */
package com.obrinor.data.api

import com.obrinor.data.apidata.FileUploadResultBean
import com.obrinor.data.core.HttpResult

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CommonApi {
    /**
     * 上传图片
     */
    @POST("/api/file/attachment/uploadBybackend")
    @Multipart
    fun uploadPicture(
        @Part type: MultipartBody.Part, @Part file: MultipartBody.Part
    ): Call<HttpResult<FileUploadResultBean>>
}
