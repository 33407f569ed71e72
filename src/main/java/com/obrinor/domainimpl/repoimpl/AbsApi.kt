/*
 * A subclass passes its service interface to getApiService, which builds a client through the
 * overridable getOkHttpClient on each call and wraps it in Retrofit with RxJava2 call adapters and
 * Moshi converters. One Moshi instance, holding the enum adapter, serves both those converters and
 * the map bodies from createFields. Request JSON built by hand is therefore encoded the same way
 * as typed bodies.
 */
package com.obrinor.domainimpl.repoimpl

import android.content.Context
import com.obrinor.data.core.HttpLogInterceptor
import com.obrinor.data.core.MoshiEnumAdapter
import com.obrinor.data.core.MoshiRequestBodyConverter
import com.obrinor.data.core.MoshiResponseBodyConverter
import com.obrinor.domainimpl.token.AppTokenManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 各接口仓库的基类：Retrofit + OkHttp（带令牌请求头）+ Moshi，以及拼装 JSON 请求体的方法。
 */
abstract class AbsApi(
    protected val context: Context,
    private val baseUrl: String,
    private val versionName: String,
    protected val isDebugMode: Boolean
) {

    /**
     * Moshi consults added adapters in the order they were added, so MoshiEnumAdapter is tried
     * before the reflective Kotlin factory.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(MoshiEnumAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /** 每个请求都带上当前令牌与版本信息 */
    protected val headerInterceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .header("Authorization", AppTokenManager.instance.getToken(context))
                .header("versionName", versionName)
                .header("platform", "android")
                .build()
        )
    }

    protected open fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Debug builds log at the network level; other builds ignore any system proxy and always
        // connect directly.
        if (isDebugMode) {
            builder.addNetworkInterceptor(HttpLogInterceptor())
        } else {
            builder.proxy(Proxy.NO_PROXY)
        }
        // As an application interceptor, this runs before network interceptors, so the debug
        // logger sees the added headers.
        return builder.addInterceptor(headerInterceptor).build()
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, so services created separately share no
     * connection pool.
     */
    protected fun <T> getApiService(cls: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(getOkHttpClient())
        .addConverterFactory(object : Converter.Factory() {
            // Both methods always return a converter, so Moshi takes every type that Retrofit's
            // built-in converters leave.
            override fun requestBodyConverter(
                type: Type, parameterAnnotations: Array<out Annotation>,
                methodAnnotations: Array<out Annotation>, retrofit: Retrofit
            ): Converter<*, RequestBody> = MoshiRequestBodyConverter(moshi.adapter<Any>(type))

            override fun responseBodyConverter(
                type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
            ): Converter<ResponseBody, *> = MoshiResponseBodyConverter(moshi, moshi.adapter<Any>(type))
        })
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(cls)

    /** JSON 对象请求体 */
    protected fun createFields(vararg pairs: Pair<String, Any?>): RequestBody =
        RequestBody.create(JSON, moshi.adapter(Map::class.java).toJson(mapOf(*pairs)))

    protected fun createField(name: String, value: Any?): RequestBody = createFields(name to value)

    protected fun createEmptyField(): RequestBody = createFields()

    /** 分页参数：页码（从 1 开始）与每页条数 */
    protected fun createPageFieldsPair(page: Int, size: Int): Array<Pair<String, Any?>> =
        arrayOf("current" to page, "size" to size)

    /** 查询条件，放在 "model" 对象中 */
    protected fun createModelFieldsPair(vararg pairs: Pair<String, Any?>): Pair<String, Any?> = "model" to mapOf(*pairs)

    /**
     * For example, createFields(*createPageFieldsPair(1, 20), emptyModelFieldPair()) gives
     * {"current":1,"size":20,"model":{}}, with keys in argument order because mapOf keeps
     * insertion order.
     */
    protected fun emptyModelFieldPair(): Pair<String, Any?> = createModelFieldsPair()

    private companion object {
        // Parsed once and shared by every createFields body.
        val JSON: okhttp3.MediaType = okhttp3.MediaType.get("application/json; charset=UTF-8")
    }
}
