/*
 * Turns permission lists into a column string by joining each path with the separator, and splits
 * that string back into paths.
 */
package com.obrinor.data.cache.dp

import androidx.room.TypeConverter
import com.obrinor.business.domain.model.AppletPath

class UserPermissionConverter {
    @TypeConverter
    fun revert(source: String): List<AppletPath>? {
        try {
            // An empty string maps to an empty list, because splitting it would give one empty
            // segment.
            return if (source.isEmpty()) {
                emptyList()
            } else {
                // Segments that AppletPath.pathOf maps to null are dropped, so unrecognised paths
                // disappear on read.
                source.split(Separator.SEPARATOR).mapNotNull {           AppletPath.pathOf(it)
                
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An exception while parsing prints a stack trace and yields an empty list, so the read
        // still succeeds.
        return emptyList()
    }
    @TypeConverter
    fun convert(data: List<AppletPath>): String {
       return data.joinToString(Separator.SEPARATOR) {
            it.getPath()
        }
    }
}
