package com.obrinor.business.domain.model

import com.squareup.moshi.Json

/**
 * 商品可分享视频
 *
 * @property id String 视频id
 * @property resUrl String 视频url
 * @property thumb String 视频缩略图
 * @property title String 视频标题
 * @property desc String 视频描述
 */
data class CommodityShareableVideo(
    override val id: String,
    @Json(name = "videoUrl")
    override val resUrl: String,
    @Json(name = "imageUrl")
    override val thumb: String,
    val title: String,
    @Json(name = "content")
    val desc: String,
) : IdThumbPhoto
