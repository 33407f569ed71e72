/*
 * Holds one page of records together with a total count.
 */
package com.obrinor.data.core

data class RecordsPageModel<I>(
    val records: List<I>,
    val total: Int
)
