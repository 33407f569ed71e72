/*
 * Holds the delimiter used to join list values into one column string.
 */
package com.obrinor.data.cache.dp

/*用于把列表拼接为单个字符串的分隔符*/
internal object Separator {
    const val SEPARATOR = "{se|pa|ra|tor}"
}
