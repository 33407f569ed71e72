/*
 * A named group of form entries of element type D.
 */
package com.obrinor.business.domain.model

/**
 * 表单组
 *
 */
interface Group<D> {
    val name: String
    val content: List<D>
}
