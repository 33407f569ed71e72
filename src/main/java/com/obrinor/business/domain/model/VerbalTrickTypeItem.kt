/*
 * Groups question-and-answer pairs under a type name, decoded from techniqueType and detailItems.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class VerbalTrickTypeItem(
        @Json(name = "techniqueType") val typeName: String,
        @Json(name = "detailItems") val askAndReply: List<VerbalTrickItem>
)
