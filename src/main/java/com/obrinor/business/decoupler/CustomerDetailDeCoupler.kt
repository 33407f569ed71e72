/*
 * Supplies a customer detail key-value page. The id is fetched through
 * API.LOGIC.getCustomerDetail, and the operation handler opens the customer editor.
 */
package com.obrinor.business.decoupler

import android.app.Activity
import android.content.Context
import com.obrinor.business.Navigator
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.EditableCustomer
import com.obrinor.business.domain.model.CustomerDetail
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.toNoNull
import io.reactivex.Observable

/**
 * 客户详情。
 */
class CustomerDetailDeCoupler(override val requestArg: String) : KVListDeCoupler<String, CustomerDetail> {

    /**
     * Set to null, the same value the interface default returns.
     */
    override val operationButtonText: CharSequence? = null

    override fun getApiObservable(id: String): Observable<KVListResp<CustomerDetail>> =
        API.LOGIC.getCustomerDetail(id)


    /**
     * Builds an EditableCustomer from the id, the name made non-null by toNoNull, and the mobile
     * number. It then opens the editor and finishes the host only if the context is an Activity.
     */
    override fun onOperationClicked(context: Context, data: CustomerDetail) {
        Navigator.jumpToCustomerEditorPage(
            context, EditableCustomer(
                data.id,
                data.name.toNoNull(),
                data.mobile
            )
        )
        (context as? Activity)?.finish()
    }

}
