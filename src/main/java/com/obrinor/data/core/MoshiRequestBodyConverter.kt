/*
 * Serializes a Retrofit request value with the given Moshi adapter into an in-memory buffer and
 * sends it as a UTF-8 JSON body.
 */
package com.obrinor.data.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

class MoshiRequestBodyConverter<T>(private val adapter: JsonAdapter<T>) : Converter<T, RequestBody> {

    companion object {
        private val MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer)
        adapter.toJson(writer, value)
        // readByteString drains the whole buffer, so the body holds exactly the JSON just written.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }
}
