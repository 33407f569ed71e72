/*
 * Named group of activities; activitiesNum falls back to the list's size when not supplied.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class ActivitiesGroup(
    val id: String,
    @Json(name = "topicName")
    val groupName: String,
    @Json(name = "invitationList")
    val activities: List<Activities>,
    val activitiesNum: Int = activities.size
)
