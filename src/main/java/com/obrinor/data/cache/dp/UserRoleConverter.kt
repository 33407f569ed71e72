/*
 * Turns role lists into a column string by joining role codes with the separator, and maps codes
 * back to roles.
 */
package com.obrinor.data.cache.dp

import androidx.room.TypeConverter
import com.obrinor.business.domain.typemodel.UserRole

class UserRoleConverter {
    @TypeConverter
    fun revert(source: String): List<UserRole>? {
        try {
            // An empty string gives an empty list rather than one blank code.
            return if (source.isEmpty()) {
                emptyList()
            } else {
                source.split(Separator.SEPARATOR).mapNotNull {
                    // Codes that UserRole.codeOf maps to null are dropped, and a parsing exception
                    // falls through to an empty list.
                    UserRole.codeOf(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }
    @TypeConverter
    fun convert(data: List<UserRole>): String {
       return data.joinToString(Separator.SEPARATOR) {
            it.getCode()
        }
    }
}
