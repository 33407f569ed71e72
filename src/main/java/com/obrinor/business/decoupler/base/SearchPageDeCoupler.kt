/*
 * Paged source keyed by a String that yields lists of Text subtypes and supplies a hint string.
 */
package com.obrinor.business.decoupler.base

import com.obrinor.business.domain.model.croe.Text

interface SearchPageDeCoupler<DATA : Text> : IdPageDeCoupler<String,List<DATA>> {
    /**search Hint*/
    fun getSearchHint() : String
}
