/*
 * Pairs a comparison id with its name, as listed in PKCompetitiveRespBean.compareItems.
 */
package com.obrinor.data.apidata

data class CompareItemsBean(/* 对照Id */
    val compareId: String,
    val compareName: String /* 对照名称 */
)
