/*
 * Contract for models that carry a jump type and optional extras.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.typemodel.JumpType

interface ApiJumper {
    val jumpType: JumpType
    val extras: Map<String, Any>?
}
