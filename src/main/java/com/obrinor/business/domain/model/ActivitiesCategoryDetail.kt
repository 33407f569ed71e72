/*
 * Combines banners and activity groups that Moshi parses from differently named JSON keys.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class ActivitiesCategoryDetail(
    @Json(name = "ugcBannerPageQueryList")
    val bannerList: List<ActivitiesBanner>,
    @Json(name = "topicResList")
    val activitiesGroup: List<ActivitiesGroup>
)
