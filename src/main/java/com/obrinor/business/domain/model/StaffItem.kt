/*
 * Staff member record read through Moshi, with userId, userName and liveWx mapped to id, name and
 * weChatId; it implements java.io.Serializable.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

import java.io.Serializable

data class StaffItem(
        @Json(name = "userId") val id: String,
        val roleIdList: List<String>,
        val roleName: String,
        @Json(name = "userName") val name: String,
        val mobile: String,
        @Json(name = "liveWx") val weChatId: String?,
        val createTime: String,
        val status: Boolean
) : Serializable
