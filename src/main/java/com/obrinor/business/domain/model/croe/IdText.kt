/*
 * Marks a Text that also carries a string id.
 */
package com.obrinor.business.domain.model.croe

interface IdText: Text{
    val id:String
}
