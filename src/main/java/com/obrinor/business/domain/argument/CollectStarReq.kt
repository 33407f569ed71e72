/*
 * Immutable request carrying a position, an item id and a boolean state.
 */
package com.obrinor.business.domain.argument

data class CollectStarReq(
    val position: Int,
    val id : String,
    val state : Boolean
)
