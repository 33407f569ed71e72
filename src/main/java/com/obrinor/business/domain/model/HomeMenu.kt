package com.obrinor.business.domain.model

import com.squareup.moshi.Json

/**
 * 首页下面的菜单
 *
 */
data class HomeMenu(
    @Json(name = "label") val name: String,
    val icon: String,
    @Json(name = "path") val appletPath: AppletPath
)
