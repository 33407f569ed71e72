/*
 * Supplies a store detail key-value page. The id is fetched through API.LOGIC.getStoreDetail, and
 * the operation button, labelled from a string resource, opens the store editor.
 */
package com.obrinor.business.decoupler

import android.app.Activity
import android.content.Context
import com.kelin.uikit.getString
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.model.StoreDetailModel
import io.reactivex.Observable

/**
 * 门店详情。
 */
class StoreDetailDeCoupler(override val requestArg: String) : KVListDeCoupler<String, StoreDetailModel> {

    override val operationButtonText: CharSequence
        get() = getString(R.string.modify_store_info)

    override fun getApiObservable(id: String): Observable<KVListResp<StoreDetailModel>> =
        API.LOGIC.getStoreDetail(id)

    /**
     * Hands the whole detail model to the editor, then finishes the host only when the context is
     * an Activity, so going back from the editor does not return to this page.
     */
    override fun onOperationClicked(context: Context, data: StoreDetailModel) {
        Navigator.jumpToStoreEditorPage(context, data)
        (context as? Activity)?.finish()
    }

}
