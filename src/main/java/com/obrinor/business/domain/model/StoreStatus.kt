/*
 * Maps numeric JSON status codes to store statuses, each carrying a display label and a hex color.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

enum class StoreStatus(val statusName: String, val color: String) {
    @Json(name = "0") REJECT("已拒绝", "#999999"),
    @Json(name = "1") NORMAL("正常", "#22D397"),
    @Json(name = "2") APPROVING("审批中", "#EB5C22"),
    @Json(name = "3") DELETED("已删除", "#999999"),
    @Json(name = "4") OUTDATED("已失效", "#999999")
}
