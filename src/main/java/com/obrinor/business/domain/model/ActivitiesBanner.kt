/*
 * Banner data read by Moshi, where the JSON key "subTitle" fills title and "remark" fills
 * subTitle, so field names differ from keys.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.typemodel.JumpType
import com.squareup.moshi.Json

data class ActivitiesBanner(
    @Json(name = "subTitle") override val title: String?,
    @Json(name = "remark") override val subTitle: String?,
    @Json(name = "imgUrl") override val imageUrl: String,
    override val jumpType: JumpType,
    override val extras: Map<String, Any>?
) : IBanner
