/*
 * Declares the account and session contract: WeChat, password and SMS-code login, binding, token
 * refresh, profile and avatar changes, store listing and logout. Each result arrives through an
 * RxJava Observable that the caller subscribes to.
 */
package com.obrinor.business.domain.croe.repo

import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.argument.StoreListReq
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.StoreInfo
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.typemodel.SmsCodeType

import io.reactivex.Observable

import java.io.File

interface AuthRepo : Repo {
    fun loginByWeChat(req: WeiChatLoginReq): Observable<UserProfile>
    /**
     * req defaults to null, so callers may omit it. Kotlin forbids overriding implementations from
     * restating a default, so this value applies to calls made through AuthRepo.
     */
    fun getStoreList(req: StoreListReq? = null): Observable<List<StoreInfo>>
    fun bindWeiChat(req: WeiChatLoginReq): Observable<String>
    fun unbindWeiChat(): Observable<String>
    /**
     * Takes both the SMS-code request and the WeChat login data in one call and yields a
     * UserProfile, the same result type as the login methods.
     */
    fun bindPhoneNumber(req: MobileSmsCodeReq, weiChatInfo: WeiChatLoginReq): Observable<UserProfile>
    fun getSmsCode(type: SmsCodeType, phone: String? = null): Observable<Boolean>
    fun verifySmsCode(req: MobileSmsCodeReq): Observable<Boolean>
    fun loginByPSW(req: PswMobileReq): Observable<UserProfile>
    fun loginBySmsCode(req: MobileSmsCodeReq): Observable<UserProfile>
    fun setPsw(req: PswMobileReq): Observable<Boolean>
    fun refreshToken(): Observable<UserProfile>
    fun getMe(): Observable<UserProfile>
    fun updateProfileTestField(fieldName: String, value: String): Observable<Boolean>
    fun upgradeAvatar(file: File): Observable<String>
    fun logout(): Observable<Boolean>
}
