package com.obrinor.business.domain.model

import com.squareup.moshi.Json

/**
 * 商品可分享图片
 *
 * @property id String 图片id
 * @property resUrl String 图片url
 * @property title String 图片标题
 * @property desc String 图片描述
 */
data class CommodityShareableImage(
    override val id: String,
    @Json(name = "imageUrl")
    override val resUrl: String,
    val title: String,
    @Json(name = "content")
    val desc: String,
) : IdThumbPhoto {
    override val thumb: String
        get() = resUrl
}
