/*
 * Holds a user's profile as decoded by Moshi, mapping the JSON keys appSex, account and
 * roleCodeList onto renamed fields. The three default-store fields are vars, so they can be
 * reassigned after decoding.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.typemodel.Gander
import com.obrinor.business.domain.typemodel.UserRole
import com.squareup.moshi.Json

data class UserProfile(
        val id: Long,
        @Json(name = "appSex") val gander: Gander?,
        val nickName: String?,
        val avatar: String?,
        @Json(name = "account") val mobile: String,
        val orgId: String,
        val orgName: String,
        @Json(name = "roleCodeList") val roles: List<UserRole>,
        val wxNickName: String?,
        val permissions: List<AppletPath> = emptyList(),
        var defStoreId: String = "",
        var defStoreName: String = "",
        var defStoreOpenedPayment: Boolean = false
) {
        companion object {
                /**
                 * Placeholder profile whose id of -1 makes isEmpty return true.
                 */
                val emptyInstance = UserProfile(-1, Gander.UNKNOWN, null,
                        "", "", "",
                        "", emptyList(), null, emptyList(),
                        "", "", false)
        }

        fun hasRole(role: UserRole) = roles.contains(role)

        fun isEmpty(): Boolean {
                // An id of zero also counts as empty, not only negative ids.
                return id <= 0
        }
}
