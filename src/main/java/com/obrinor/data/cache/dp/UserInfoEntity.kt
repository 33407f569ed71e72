/*
 * Defines the User_Info row keyed by uid. Role and permission lists are stored as separator-joined
 * strings through the converters. The default store fields are var and are also rewritten directly
 * by the DAO's update queries.
 */
package com.obrinor.data.cache.dp

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.typemodel.UserRole

@Entity(tableName = "User_Info")
@TypeConverters(UserRoleConverter::class, UserPermissionConverter::class)
data class UserInfoEntity(
    @PrimaryKey val uid: Long,
    val gander: String,
    val nickName: String,
    val wxNickName: String,
    val avatar: String,
    val orgId: String,
    val orgName: String,
    val roles: List<UserRole>,
    val phoneNumber: String,
    val permissions: List<AppletPath> = emptyList(),
    var defStoreId: String,
    var defStoreName: String,
    var defStoreOpenedPayment: Boolean,
    
    )
