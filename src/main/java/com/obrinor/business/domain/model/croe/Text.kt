/*
 * Serializable contract for anything that exposes a display string, showText.
 */
package com.obrinor.business.domain.model.croe

import java.io.Serializable

interface Text: Serializable {
    
    val showText:String
}
