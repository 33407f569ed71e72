/*
 * Converts a UserProfile to and from the stored UserInfoEntity, maps a StoreAddress to a
 * MapAddress point, and formats phone numbers.
 */
package com.obrinor.domainimpl

import com.obrinor.business.domain.model.MapAddress
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.StoreAddress
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.typemodel.Gander
import com.obrinor.data.cache.dp.UserInfoEntity

/**
 * A null gander is stored as the UNKNOWN code, the name and avatar fields go through toNoNull, and
 * mobile is stored as phoneNumber.
 */
fun UserProfile.mapToUserEntity() = UserInfoEntity(
    uid = id,
    gander = gander?.code ?: Gander.UNKNOWN.code,
    nickName = nickName.toNoNull(),
    wxNickName = wxNickName.toNoNull(),
    avatar = avatar.toNoNull(),
    orgId = orgId,
    orgName = orgName,
    roles = roles,
    phoneNumber = mobile,
    permissions = permissions,
    defStoreId = defStoreId,
    defStoreName = defStoreName,
    defStoreOpenedPayment = defStoreOpenedPayment
)

/**
 * Reverses the mapping, with Gander.codeOf turning the stored code back into a value.
 */
fun UserInfoEntity.mapToUserProfile() = UserProfile(
    id = uid,
    gander = Gander.codeOf(gander),
    nickName = nickName,
    avatar = avatar,
    mobile = phoneNumber,
    orgId = orgId,
    orgName = orgName,
    roles = roles,
    wxNickName = wxNickName,
    permissions = permissions,
    defStoreId = defStoreId,
    defStoreName = defStoreName,
    defStoreOpenedPayment = defStoreOpenedPayment
)

/**
 * MapAddress takes longitude before latitude.
 */
fun StoreAddress.mapToMapPoint(): MapPoint = MapAddress(longitude, latitude, address)

/** 手机号按 3-4-4 分段显示，如 "138 1234 5678" */
fun String.getFormatToMobile(): String = replace(" ", "").let {
    // Spaces are removed first; a result not 11 characters long comes back without spaces but is
    // otherwise unchanged.
    if (it.length == 11) "${it.substring(0, 3)} ${it.substring(3, 7)} ${it.substring(7)}" else it
}
