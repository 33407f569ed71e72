/*
 * Gender values with display text and a one-letter code; codeOf maps a code back to a value and
 * falls back to UNKNOWN.
 */
package com.obrinor.business.domain.typemodel

import com.obrinor.business.domain.model.croe.Text
import com.squareup.moshi.Json

enum class Gander(override val showText:String,val code:String):Text {

    @Json(name = "M")MEN("男","M"),
    @Json(name = "W")WOMEN("女","W"),
    @Json(name = "N")UNKNOWN("未知","N")
    ;
    companion object {
        fun codeOf(code:String): Gander {
            // Matching is case-sensitive: "W" gives WOMEN, while "w", "" or any unmatched code
            // gives UNKNOWN.
            if(code.isBlank()) return UNKNOWN
            values().forEach {
                if(it.code==code) return it
            }
            return UNKNOWN
        }
    }
}
