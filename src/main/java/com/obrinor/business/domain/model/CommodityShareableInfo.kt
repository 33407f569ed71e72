package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * 商品分享信息
 *
 * @property appletQrCode String 小程序二维码
 * @property images List<CommodityShareableImage> 海报图
 * @property videos List<CommodityShareableVideo> 分享视频
 */
data class CommodityShareableInfo(
    @Json(name = "qrcodeImg")
    val appletQrCode: String,
    @Json(name = "shareImgList")
    val images: List<CommodityShareableImage>,
    @Json(name = "shareVideoList")
    val videos: List<CommodityShareableVideo>,
) : Serializable {
    fun isEmpty(): Boolean {
        return (appletQrCode.isNullOrBlank() || images.isNullOrEmpty())
            && videos.isNullOrEmpty()
    }
}
