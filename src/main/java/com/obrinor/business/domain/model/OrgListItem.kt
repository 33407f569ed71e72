package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.IdText
import com.squareup.moshi.Json

/**
 * 门店列表Item
 *
 * @property id 门店id
 * @property showText 门店名
 */
data class OrgListItem(
    override val id: String,
    @Json(name = "label")
    override val showText: String,
) : IdText
