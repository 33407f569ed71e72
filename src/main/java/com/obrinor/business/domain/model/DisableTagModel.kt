/*
 * Extends TagModel with a mutable flag telling whether the tag can be selected.
 */
package com.obrinor.business.domain.model

interface DisableTagModel : TagModel {

    /**
     * 标签时否可选
     */
    var isEnable: Boolean
}
