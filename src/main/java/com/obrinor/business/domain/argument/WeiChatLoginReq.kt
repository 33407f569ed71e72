/*
 * Serializable login request with a union id, a refresh token, and an avatar and nickname that may
 * be null.
 */
package com.obrinor.business.domain.argument

import java.io.Serializable

data class WeiChatLoginReq(
        val unionId: String,
        val refreshToken: String,
        val avatar: String?,
        val wxNickName: String?) : Serializable
