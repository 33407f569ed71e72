/*
 * Declares the Retrofit endpoints for sign-in, session and account operations, and each one
 * returns an RxJava Observable wrapping the server reply in HttpResult. Password or SMS-code login
 * posts a form, and WeChat login posts a typed request object. Most other calls take a RequestBody
 * that the caller builds, so the field names and encoding for those requests are set outside this
 * interface. The avatar upload is the only multipart call. Every path begins with a slash, so
 * Retrofit resolves it against the host root of the base URL and drops any path the base URL
 * carries.
 */
package com.obrinor.data.api

import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.StoreInfo
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.data.apidata.BindWeiChatResult
import com.obrinor.data.core.HttpResult

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AuthApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/api/authority/wxUser/userLogin")
    fun login(
        @Field("mobile") account: String, @Field("loginType") loginType: Int, @Field("code") code: String? = null,
        @Field("password") psw: String = ""
    ): Observable<HttpResult<String>>

    /**
     * 微信登录
     */
    @POST("/api/authority/wxUser/authLogin")
    fun loginByWeChat(@Body description: WeiChatLoginReq): Observable<HttpResult<String>>

    /**
     * 获取当前用户信息
     */
    @GET("/api/authority/user/findUserInfo")
    fun getMe(): Observable<HttpResult<UserProfile>>

    /**
     * 重置密码
     */
    @POST("/api/authority/user/resetPassword")
    fun setPsw(@Body description: RequestBody): Observable<HttpResult<Any>>

    /**
     * 刷新token
     */
    @POST("/api/authority/wxUser/refreshToken")
    fun refreshToken(): Observable<HttpResult<String>>

    /**
     * 更换微信绑定/解绑
     */
    @POST("/api/authority/wxUser/unbindWxLogin")
    fun changeWeiChatBindStatus(@Body description: RequestBody): Observable<HttpResult<BindWeiChatResult>>

    /**
     * 校验SMS验证码
     */
    @POST("/api/msg/verification")
    fun verifySmsCode(@Body description: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * 获取SMS验证码
     */
    @POST("/api/msg/verification/send")
    fun getSmsCode(@Body description: RequestBody): Observable<HttpResult<Boolean>>

    /**
     * 绑定手机号
     */
    @POST("/api/authority/wxUser/bindPhone")
    fun bindPhoneNumber(@Body description: RequestBody): Observable<HttpResult<String>>

    /**
     * 退出登录
     */
    @POST("/api/authority/wxUser/noToken/logout")
    fun logout(): Observable<HttpResult<Any>>

    /**
     * 修改用户信息
     */
    @POST("/api/authority/user/updateUserInfo")
    fun updateProfile(@Body description: RequestBody): Observable<HttpResult<Any>>

    /**
     * 上传用户头像
     */
    @POST("/api/consumer/personal/uploadAvatar")
    @Multipart
    fun upgradeAvatar(@Part file: MultipartBody.Part): Observable<HttpResult<String>>

    /**
     * 获取门店列表
     */
    @POST("/api/authority/wxUser/findLowerOrg")
    fun getStoreList(@Body description: RequestBody): Observable<HttpResult<List<StoreInfo>>>
}
