/*
 * Builds and holds one Room database over the User_Info table, with converters that store role and
 * permission lists as strings. Main-thread queries are allowed, so DAO calls can run
 * synchronously. init must run before getUserDao, because reading the lateinit db before it is set
 * throws.
 */
package com.obrinor.data.cache.dp

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 *
 * DESCRIPTION：通过Room实现数据库管理
 */
@Database(
    entities = [UserInfoEntity::class], version = 1, exportSchema = false
)
@TypeConverters(value = [UserRoleConverter::class, UserPermissionConverter::class])
abstract class AppDatabase : RoomDatabase() {
    abstract val userDao: UserDao
    
    companion object {
        private const val DATABASE_NAME: String = "kelin_architecture_room_database_pai_business"
        private lateinit var db: AppDatabase
        
        /**
         * Calling init again replaces the held instance with a fresh database.
         */
        fun init(context: Context, databaseName: String = DATABASE_NAME) {
            /*创建database实例*/
            db = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                databaseName
            ).allowMainThreadQueries().build()
        }
        
        fun getUserDao() = db.userDao
    }
}
