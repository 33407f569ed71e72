package com.obrinor.business.domain.model

import com.obrinor.business.domain.append
import com.squareup.moshi.Json

import java.io.Serializable

data class Activities(
    val id: String,//邀请
    val coverImage: String?,//视频邀请图片
    val firstImage: String,//其他邀请图片
    @Json(name = "invitationTitle") val title: String,//标题
    @Json(name = "beginTime") val startTime: String?,//开始时间
    @Json(name = "endTime") val endTime: String?,//结束时间
    @Json(name = "publicTime") val publishTime: String?,//发布时间
    @Json(name = "publicAddress") val publishAddress: String?,//邀请地址
    @Json(name = "lon") val longitude: Double?,//经度
    @Json(name = "lat") val latitude: Double?,//纬度
    @Json(name = "openEnroll") val underway: Boolean,//报名
    @Json(name = "invitationType") val type: Int,//type==4  视频邀请
    @Json(name = "isSupport") var hasLiked: Boolean,//是否点赞
    @Json(name = "supportCount") var starNum: Int,//点赞数
    @Json(name = "playNumber") val playNum: Int,
    val videoPath: String?,//视频地址
    @Json(name = "invitationDetail") val detail: String?//内容
) : Serializable {
    val publishLocation: MapPoint?
        get() = MapPoint.createBy(longitude, latitude)

    val isActivity: Boolean
        get() = type == 5//是否是 活动的标志 ,用来作为 type的枚举值
    val isVideoType: Boolean
        get() = type == 4//是否是视频的标志 ,用来作为 type的枚举值

    /** 展示视频活动的图片显示[coverImage] 普通活动展示[firstImage] */
    val showImageUrl
        get() = if (type == 4) coverImage else firstImage

    /** 展示邀请时间 活动的时候显示活动的时间 普通邀请展示发布时间*/
    val showTime
        get() = if (type == 5) startTime.append(" 至 ", endTime) else publishTime

}
