/*
 * ApiJumper that also carries an optional title and subtitle and an image URL.
 */
package com.obrinor.business.domain.model

interface IBanner : ApiJumper {
    val title: String?
    val subTitle: String?
    val imageUrl: String
}
