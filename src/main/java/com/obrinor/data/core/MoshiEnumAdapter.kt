/*
 * Maps enum constants to and from the string in each constant's @Json annotation, reading it by
 * reflection on the constant's field. toJson writes that name, or null when the constant has no
 * annotation, while each @FromJson method scans its enum's values for a match. Unmatched codes
 * decode to null for most enums, but Gander falls back to UNKNOWN and PickWay to SELF.
 */
package com.obrinor.data.core

import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.StoreStatus
import com.obrinor.business.domain.typemodel.CouponType
import com.obrinor.business.domain.typemodel.Gander
import com.obrinor.business.domain.typemodel.JumpType
import com.obrinor.business.domain.typemodel.PickWay
import com.obrinor.business.domain.typemodel.UserRole
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson

class MoshiEnumAdapter {

    @ToJson
    fun toJson(e: Enum<*>): String? {
        // getField(e.name) fetches the static field declaring the constant, which is where the
        // @Json annotation sits.
        return e.javaClass.getField(e.name).getAnnotation(Json::class.java)?.name
    }

    // Finds the constant whose @Json name equals the given code.
    private fun <T : Enum<T>> parseEnum(enums: Array<T>, code: String): T? {
        // Linear scan returning the first match, so duplicate @Json names resolve to the earlier
        // declared constant.
        for (e in enums) {
            if (e.javaClass.getField(e.name).getAnnotation(Json::class.java)?.name == code) {
                return e
            }
        }
        return null
    }

    @FromJson
    fun jumpTypeFromJson(code: String): JumpType? = parseEnum(JumpType.values(), code)

    @FromJson
    fun appletPathFromJson(code: String): AppletPath? = parseEnum(AppletPath.values(), code)

    @FromJson
    fun couponTypeFromJson(code: String): CouponType? = parseEnum(CouponType.values(), code)

    @FromJson
    fun storeStatusFromJson(code: String): StoreStatus? = parseEnum(StoreStatus.values(), code)

    @FromJson
    fun userRoleFromJson(code: String): UserRole? = parseEnum(UserRole.values(), code)

    /**
     * Non-null result: any unmatched code, such as an unexpected string, becomes UNKNOWN.
     */
    @FromJson
    fun ganderFromJson(code: String): Gander = parseEnum(Gander.values(), code) ?: Gander.UNKNOWN

    @FromJson
    fun pickWayFromJson(code: String): PickWay = parseEnum(PickWay.values(), code) ?: PickWay.SELF

}
