/*
 * Describes one image by its URL plus integer height and width.
 */
package com.obrinor.data.apidata

data class ImageItemBean(
    val imageUrl: String,
    val height: Int,
    val width: Int
)
