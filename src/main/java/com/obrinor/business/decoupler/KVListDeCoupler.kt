/*
 * Specialises IdDeCoupler to a KVListResp result and adds a requestArg, plus an operation button
 * whose text and click handler default to nothing.
 */
package com.obrinor.business.decoupler

import android.content.Context
import com.obrinor.business.decoupler.base.IdDeCoupler
import com.obrinor.business.domain.model.KVListResp

interface KVListDeCoupler<ID, D> : IdDeCoupler<ID, KVListResp<D>> {

    val operationButtonText: CharSequence?
        get() = null

    val requestArg: ID

    fun onOperationClicked(context: Context, data: D) {}

}
