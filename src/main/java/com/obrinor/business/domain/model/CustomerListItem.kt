/*
 * Plain data holder for one customer row: id and mobile are required, both names optional.
 */
package com.obrinor.business.domain.model

data class CustomerListItem(
    val id: String,
    val name: String?,
    val nickName: String?,
    val mobile: String
)
