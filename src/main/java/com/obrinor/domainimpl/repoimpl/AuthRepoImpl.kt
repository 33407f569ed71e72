/*
 * Implements the account repository on top of the AuthApi service that the base class builds. It
 * covers SMS, password, WeChat and token-refresh logins, logout, password setting, phone and
 * WeChat binding, store listing and profile edits. Every login path goes through doLoginAnyType,
 * which hands the returned token to the token manager and only then subscribes getMe. getMe zips
 * the profile with getStoreList, copies the selected store onto the profile, and replaces the
 * single local user row. Logout, a failed token refresh and getMe each clear the user table, and
 * the objects at the end of the file serve as mapping steps.
 */
package com.obrinor.domainimpl.repoimpl

import android.content.Context

import com.kelin.apiexception.ApiException
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.argument.StoreListReq
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.croe.repo.AuthRepo
import com.obrinor.business.domain.model.StoreInfo
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.typemodel.LoginType
import com.obrinor.business.domain.typemodel.SmsCodeType
import com.obrinor.business.domain.typemodel.UserRole
import com.obrinor.data.api.AuthApi
import com.obrinor.data.cache.dp.AppDatabase
import com.obrinor.data.core.DataLogicError
import com.obrinor.data.core.HttpResult
import com.obrinor.domainimpl.UserCacheImpl
import com.obrinor.domainimpl.mapToUserEntity
import com.obrinor.domainimpl.token.AppTokenManager

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthRepoImpl(context: Context, baseUrl: String, versionName: String, isDebugMode: Boolean) :
        AbsApi(context, baseUrl, versionName, isDebugMode), AuthRepo {

    /**
     * Created on first access by the closure object; only getStoreList reads it, to find the
     * cached user's default store id.
     */
    private val userCache: UserCacheImpl by lazy(AuthRepoImplUserCacheClosure2)
    /**
     * The service is built on first use through getApiService, so constructing the repository
     * makes no service.
     */
    private val api by lazy { getApiService(AuthApi::class.java) }

    //region 登录

    override fun getSmsCode(type: SmsCodeType, phone: String?): Observable<Boolean> = api.getSmsCode(
            createFields("mobile" to phone,
                    "type" to type.type))
            .map { true }

    /**
     * Emits whatever the server put in data, unlike getSmsCode, which maps any response to a fixed
     * true.
     */
    override fun verifySmsCode(req: MobileSmsCodeReq): Observable<Boolean> = api
            .verifySmsCode(createFields(
                    "mobile" to req.mobile,
                    "code" to req.code,
                    "type" to req.type.type))
            .map(AuthRepoImplVerifySmsCodeClosure)

    override fun loginBySmsCode(req: MobileSmsCodeReq): Observable<UserProfile> =
            doLoginAnyType(api.login(
                    account = req.mobile,
                    loginType = LoginType.SMS.code,
                    code = req.code))

    override fun loginByPSW(req: PswMobileReq): Observable<UserProfile> =
            doLoginAnyType(api.login(
                    account = req.mobile,
                    loginType = LoginType.PSW.code,
                    psw = req.password))

    override fun loginByWeChat(req: WeiChatLoginReq): Observable<UserProfile> = doLoginAnyType(api
            .loginByWeChat(req)
            .map {
                // A null or empty token means no account is linked to this WeChat identity, so the
                // stream fails with NoAccount before saveToken or getMe can run.
                if (it.data.isNullOrEmpty())
                    throw ApiException(DataLogicError.NoAccount)
                it
            })

    override fun refreshToken(): Observable<UserProfile> = doLoginAnyType(api
            .refreshToken())
            .doOnError {
                // Runs when either the refresh or the follow-up getMe fails; clearing the user row
                // and the stored token leaves the app logged out.
                AppDatabase.getUserDao().clear()
                AppTokenManager.instance.asyncRemoveToken(context)
            }

    /**
     * No caller in this class passes saveTokenOnlyMemory, so every login uses the default of
     * false.
     */
    private fun doLoginAnyType(result: Observable<HttpResult<String>>,
                               saveTokenOnlyMemory: Boolean = false): Observable<UserProfile> = result
            .map {
                // The token is saved with a "Bearer " prefix before flatMap subscribes getMe, so
                // the profile request starts only after the new token reaches the manager.
                it.data!!.also { token -> saveToken(token, saveTokenOnlyMemory) }
            }
            .flatMap { getMe() }

    // 保存Token
    private fun saveToken(token: String, saveTokenOnlyMemory: Boolean = false) = AppTokenManager.instance
            .asyncSaveToken(context,
                    "Bearer $token",
                    saveTokenOnlyMemory)

    /**
     * Called only by logout; the error path of refreshToken uses asyncRemoveToken instead.
     */
    private fun removeToken() = AppTokenManager.instance.removeToken(context)

    //endregion

    override fun logout(): Observable<Boolean> {
        // Local state is cleared before the server call is subscribed, and onErrorReturn turns any
        // server failure into true, so logout reports success once it emits.
        AppDatabase.getUserDao().clear()
        removeToken()
        return api.logout()
                .map { true }
                .onErrorReturn { true }
    }

    /**
     * The request's smsCode is sent under the "code" field and its mobile under "account".
     */
    override fun setPsw(req: PswMobileReq): Observable<Boolean> =
            api.setPsw(createFields(
                    "account" to req.mobile,
                    "password" to req.password,
                    "code" to req.smsCode))
                    .map { true }

    /**
     * The bind endpoint returns a token, so binding a phone to a WeChat identity runs the full
     * login flow and ends with getMe.
     */
    override fun bindPhoneNumber(req: MobileSmsCodeReq, weiChatInfo: WeiChatLoginReq): Observable<UserProfile> {
        return doLoginAnyType(api.bindPhoneNumber(createFields(
                "account" to req.mobile,
                "code" to req.code,
                "unionId" to weiChatInfo.unionId,
                "refreshToken" to weiChatInfo.refreshToken,
                "avatar" to weiChatInfo.avatar,
                "wxNickName" to weiChatInfo.wxNickName)))
    }

    /**
     * For example, stores [A unselected, B selected] give the profile B's id, name and payment
     * flag. If no store is selected, the profile's defaults are left as the server sent them.
     */
    override fun getMe(): Observable<UserProfile> = api
            .getMe()
            .map { it.data!! }
            .zipWith(getStoreList(), BiFunction<UserProfile, List<StoreInfo>, UserProfile> { profile, stores ->
                stores
                        .find { it.isSelected }
                        ?.let {
                            profile.defStoreId = it.id
                            profile.defStoreName = it.name
                            profile.defStoreOpenedPayment = it.isOpenedPayment
                        }
                profile
            })
            .map {
                // Null roles are dropped, then written back into the same list object, which is
                // cast to a mutable list and refilled in place.
                it.roles.filterNotNull().let { roles ->
                    (it.roles as MutableList<UserRole>).apply {
                        clear()
                        addAll(roles)
                    }
                }
                // The table is cleared before the insert, so it holds only the profile just
                // fetched.
                AppDatabase.getUserDao().apply {
                    clear()
                    insert(it.mapToUserEntity())
                }
                it
            }

    /**
     * With no request an empty field set is sent; with a request, its latitude and longitude are
     * sent as "lat" and "lon".
     */
    override fun getStoreList(req: StoreListReq?): Observable<List<StoreInfo>> = api
            .getStoreList(req?.let {
                createFields("lat" to it.latitude,
                        "lon" to it.longitude)
            } ?: createEmptyField())
            .map {
                it.data?.let { list ->
                    if (list.isNotEmpty()) userCache.get()?.let {
                        // Selection is rewritten only when the cached default id is non-blank and
                        // appears in the list. For example, cached id "7" with stores 3 and 7
                        // marks only 7 as selected, while an id missing from the list leaves the
                        // server's flags unchanged.
                        if (!it.defStoreId.isNullOrBlank() && list.find { c -> c.id == it.defStoreId } != null) {
                            list.forEach { info ->
                                info.isSelected = info.id == it.defStoreId
                            }
                        }
                    }
                }
                // The data is returned as is, so a null or empty list passes through without
                // changes.
                it.data
            }

    /**
     * Uploads the file as the multipart part "file", writes the returned URL into the profile's
     * "avatar" field, and emits that URL rather than the update's boolean.
     */
    override fun upgradeAvatar(file: File): Observable<String> = api
            .upgradeAvatar(MultipartBody.Part.createFormData("file", file.name,
                    RequestBody.create(MediaType.parse("multipart/form-data"), file)))
            .map(AuthRepoImplUpgradeAvatarClosure1x1)
            .flatMap {
                updateProfileTestField("avatar", it)
                        .map(AuthRepoImplUpgradeAvatarClosure2x1(it))
            }

    /**
     * Every successful response maps to true, whatever its body holds.
     */
    override fun updateProfileTestField(fieldName: String,
                                        value: String): Observable<Boolean> = api.updateProfile(createField(fieldName, value))
            .map(AuthRepoImplUpdateProfileTestFieldClosure)

    override fun bindWeiChat(req: WeiChatLoginReq): Observable<String> =
            changeWeiChatBindStatus(req)

    override fun unbindWeiChat(): Observable<String> =
            changeWeiChatBindStatus(null)

    /**
     * Unbinding passes null for all four fields, so bind and unbind share one endpoint.
     */
    private fun changeWeiChatBindStatus(req: WeiChatLoginReq?): Observable<String> = api
            .changeWeiChatBindStatus(createFields("unionId" to req?.unionId,
                    "refreshToken" to req?.refreshToken,
                    "avatar" to req?.avatar,
                    "wxNickName" to req?.wxNickName))
            .map {
                // On success the local row's WeChat nickname, nickname and avatar are updated and
                // the server message is emitted. Otherwise the stream fails with UnknownError's
                // code and that same message.
                it.data?.let { result ->
                    if (result.isSuccess) {
                        AppDatabase.getUserDao().updateWxNikeNameAndAvatar(
                                result.wxNickName.toNoNull(), result.nickName.toNoNull(), result.avatar.toNoNull())
                        it.message
                    } else throw ApiException(DataLogicError.UnknownError.code, it.message)
                }
            }

}

/**
 * Returns a new UserCacheImpl each time it is invoked; the lazy delegate invokes it once.
 */
internal object AuthRepoImplUserCacheClosure2 : () -> UserCacheImpl {
    override fun invoke(): UserCacheImpl {
        return UserCacheImpl()
    }
}

internal object AuthRepoImplVerifySmsCodeClosure : io.reactivex.functions.Function<HttpResult<Boolean>, Boolean?> {
    override fun apply(it: HttpResult<Boolean>): Boolean? {
        return it.data
    }

}

internal object AuthRepoImplUpgradeAvatarClosure1x1 : io.reactivex.functions.Function<HttpResult<String>, String?> {
    override fun apply(it: HttpResult<String>): String? {
        return it.data
    }

}

/**
 * Holds the uploaded URL so that the boolean from the profile update is replaced by it downstream.
 */
internal class AuthRepoImplUpgradeAvatarClosure2x1(private val url: String) : io.reactivex.functions.Function<Boolean, String> {
    override fun apply(it: Boolean): String {
        return this.url
    }
}

/**
 * Ignores the response and emits true, so only an error signals failure.
 */
internal object AuthRepoImplUpdateProfileTestFieldClosure : io.reactivex.functions.Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }

}
