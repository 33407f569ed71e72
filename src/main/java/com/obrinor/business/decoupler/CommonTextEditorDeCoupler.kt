/*
 * Base for text-editor page configurations. Subclasses supply the current field value and hint,
 * and may override the length limits, the text-only flag and the commit or input callbacks.
 */
package com.obrinor.business.decoupler

import android.app.Activity
import com.obrinor.business.decoupler.base.IdDeCoupler
import io.reactivex.Observable

abstract class CommonTextEditorDeCoupler<D>(val fieldValue: String?, val inputHint: String) :
    IdDeCoupler<String, D> {

    open val minInputLength: Int
        get() = 0

    open val maxInputLength: Int
        get() = 0

    open val justForText: Boolean
        get() = false

    /**
     * Throws IllegalAccessException unless a subclass overrides it.
     */
    override fun getApiObservable(id: String): Observable<D> {
        throw IllegalAccessException("The method can't be called!")
    }

    open fun onCommitSuccess(activity: Activity, data: D) {}


    open fun onInputFinished(activity: Activity, data: String) {}
}
