/*
 * Decodes a response body in two passes over the same string: first as ApiResponseCode to check
 * status, then with the target adapter. A nonzero code throws ApiException with the server's code
 * and message, and an envelope that decodes to null throws ApiException(ServiceError).
 */
package com.obrinor.data.core

import com.kelin.apiexception.ApiException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Converter

class MoshiResponseBodyConverter<T>(private val moshi: Moshi, private val adapter: JsonAdapter<T>) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        value.use {
            // Read into a string once, because the body stream can only be consumed once and both
            // passes need it.
            val response = it.string()
            val apiResponse = moshi.adapter(ApiResponseCode::class.java).fromJson(response)
            if (apiResponse == null || !statusOk(apiResponse)) {
                if (apiResponse != null) {
                    throw ApiException(apiResponse.code, apiResponse.message)
                } else {
                    throw ApiException(DataLogicError.ServiceError)
                }
            }
            // A null result from the target adapter throws JsonDataException carrying the raw
            // response text.
            return adapter.fromJson(response) ?: throw JsonDataException("数据解析错误:[response: $response]")
        }
    }

    /**
     * Only code 0 counts as success.
     */
    private fun statusOk(httpResponseCode: ApiResponseCode): Boolean = httpResponseCode.code == 0

}
