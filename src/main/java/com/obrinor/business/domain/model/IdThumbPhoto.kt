/*
 * Serializable photo pairing an id with a thumbnail and a resource URL.
 */
package com.obrinor.business.domain.model

import java.io.Serializable

interface IdThumbPhoto : Serializable {
    val id: String
    val thumb: String
    val resUrl: String
}
