/*
 * Adds display options to the paged search source; only isEnablePage must be implemented, since
 * every other member has a default.
 */
package com.obrinor.business.decoupler.base

import android.graphics.Typeface

import com.obrinor.business.domain.model.croe.Text

interface SelectSearchPageDeCoupler<DATA : Text> : SearchPageDeCoupler<DATA> {

    fun getTypeFace(): Typeface? = null

    fun getPageTitle(): CharSequence? = null

    /**
     * No default, so each implementation must decide this.
     */
    fun isEnablePage(): Boolean

    fun getEnableSearch() = true
}
