/*
 * Lists jump targets, which Moshi reads and writes as the codes "0" to "4".
 */
package com.obrinor.business.domain.typemodel

import com.squareup.moshi.Json

/**
 * 跳转类型
 */
enum class JumpType {
    @Json(name = "0")COMMODITY,
    @Json(name = "1")POST,
    @Json(name = "2")GAMBIT,
    @Json(name = "3")WEB,
    /**
     * 试驾游
     * */
    @Json(name = "4")TEST_DRIVE,
    IMAGE_PREVIEW
}
