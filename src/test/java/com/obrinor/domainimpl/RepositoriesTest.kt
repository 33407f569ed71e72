/*
 * Tests the repositories that API hands out against a StubServer started fresh for each test.
 * setUp points EnvConfig's base URL at that server, initialises Domain, removes any saved token
 * and clears API before any call, and tearDown stops the server and clears the property. Results
 * are read through the user cache and the token manager: a login stores both, a refused login
 * leaves no user, and an invalid-token reply clears both.
 */
package com.obrinor.domainimpl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.kelin.apiexception.ApiException
import com.obrinor.business.EnvConfig
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.typemodel.SmsCodeType
import com.obrinor.domainimpl.token.AppTokenManager
import com.obrinor.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The repositories as API hands them out, against the replacement server: logins, the token, errors, pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepositoriesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer

    /**
     * These are getters, so each check reads the current cached user and token, not values taken
     * when the test started.
     */
    private val user get() = UserCacheImpl().get()
    private val token get() = AppTokenManager.instance.getToken(context)

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and baseUrl carries it.
        server = StubServer.start(0)
        System.setProperty(EnvConfig.KEY_API_BASE_URL, server.baseUrl)
        Domain.init(context, "1.0.0", false)
        AppTokenManager.instance.removeToken(context)
        API.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(EnvConfig.KEY_API_BASE_URL)
    }

    /**
     * Blocks on the first emission, so an error is thrown to the caller, where the error tests
     * catch it with assertThrows.
     */
    private fun loginByPsw(psw: String = PSW) = API.AUTH.loginByPSW(PswMobileReq(MOBILE).resetPsw(psw)).blockingFirst()

    @Test
    fun passwordLoginStoresTokenAndUserAndLaterCallsCarryTheToken() {
        val profile = loginByPsw()
        assertEquals(MOBILE, profile.mobile)
        assertEquals(profile.id, user?.id)
        // The stored token has the Bearer prefix, and getMe succeeding afterwards shows that later
        // calls carry it.
        assertTrue(token.startsWith("Bearer "))
        assertEquals(profile.id, API.AUTH.getMe().blockingFirst().id)
    }

    @Test
    fun smsCodeLoginStoresTokenAndUser() {
        // The server records the code it sent, so the test logs in with that code directly.
        API.AUTH.getSmsCode(SmsCodeType.REGISTER, MOBILE).blockingFirst()
        val code = server.lastSmsCode(MOBILE)!!
        API.AUTH.loginBySmsCode(MobileSmsCodeReq(MOBILE, code, SmsCodeType.REGISTER)).blockingFirst()
        assertEquals(MOBILE, user?.mobile)
        assertTrue(token.startsWith("Bearer "))
    }

    @Test
    fun businessErrorReachesTheCallerWithTheServersMessage() {
        val e = assertThrows(ApiException::class.java) { loginByPsw("wrong") }
        assertEquals("账号或密码错误", e.displayMessage)
        // The refused login leaves no user in the cache.
        assertNull(user)
    }

    @Test
    fun pagedListGetsTheRequestedPage() {
        loginByPsw()
        // Page 1 of size 2 holds the first two customers, so page 2 of size 1 must hold the second
        // customer alone. That shows pages are counted from 1.
        val firstTwo = API.LOGIC.getCustomerList("", 1, 2).blockingFirst()
        assertEquals(2, firstTwo.size)
        assertEquals(listOf(firstTwo[1]), API.LOGIC.getCustomerList("", 2, 1).blockingFirst())
    }

    @Test
    fun tokenInvalidReplyDropsUserAndTokenForReLogin() {
        loginByPsw()
        // Replaces the valid token so that the refresh call gets the invalid-token reply.
        AppTokenManager.instance.saveToken(context, "Bearer expired")
        val e = assertThrows(ApiException::class.java) { API.AUTH.refreshToken().blockingFirst() }
        // The reply's error code reaches the caller. The user is cleared, and the token reads back
        // as an empty string.
        assertEquals(40003, e.errCode)
        assertNull(user)
        assertEquals("", token)
    }

    private companion object {
        // the seeded boss account of stubs/server/seed.json
        const val MOBILE = "13800000000"
        const val PSW = "123456"
    }
}
