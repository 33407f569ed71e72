/*
 * Reads and writes User_Info as if it held a single user: reads return one row, and the update and
 * clear queries have no where clause, so they change every row. insert replaces any row that has
 * the same uid.
 */
package com.obrinor.data.cache.dp

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {

    /**
     * The LiveData emits again whenever the table changes, and emits null while no row exists.
     */
    @Query("select * from User_Info")
    fun observer(): LiveData<UserInfoEntity>

    /**
     * Returns null when the table is empty.
     */
    @Query("select * from User_Info")
    fun get(): UserInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserInfoEntity)
   
    @Query("delete from User_Info")
    fun clear()

    /**
     * permissions must be in the separator-joined form that UserPermissionConverter.convert
     * produces, or revert will not parse it back.
     */
    @Query("update User_Info set permissions = :permissions")
    fun updateUserPermissions(permissions: String)
    
    @Query("update User_Info set avatar = :url")
    fun updateAvatar(url: String)

    @Query("update User_Info set defStoreName = :name, defStoreId = :id, defStoreOpenedPayment = :isOpenedPayment")
    fun updateDefStore(id: String, name:String, isOpenedPayment: Boolean)

    @Query("update User_Info set defStoreName = :name")
    fun updateDefStoreName(name:String)

    @Query("update User_Info set wxNickName = :wxNikeName,nickName = :nickName,avatar= :avatar")
    fun updateWxNikeNameAndAvatar(wxNikeName: String, nickName:String,avatar:String)
}
