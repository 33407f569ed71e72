/*
 * Loads a PKCompetitiveInfo for a product sale id from API.LOGIC and displays it through
 * PKCompetitiveDelegate. The id is read lazily from the fragment arguments, and getApiObservable
 * turns it into the request. onViewCreated switches the status bar to light mode after the base
 * view setup has run.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.PKCompetitiveInfo
import io.reactivex.Observable

class PKCompetitiveFragment: CommonFragmentPresenter<PKCompetitiveDelegate, PKCompetitiveDelegate.Callback, String, PKCompetitiveInfo, PKCompetitiveInfo>() {

    companion object {
        private const val KEY_CAR_PRODUCT_SALE_ID = "key_car_product_id"

        /**
         * Stores the sale id as an Intent extra under the same key that initialRequestId reads.
         */
        fun setSaleId(intent: Intent, productSaleId: String) {
            intent.putExtra(KEY_CAR_PRODUCT_SALE_ID, productSaleId)
        }
    }

    override val initialRequestId by lazy {
        // Resolved once, on first access. requireArguments throws if the fragment has no
        // arguments, while a missing key gives an empty id instead of null.
        requireArguments().getString(KEY_CAR_PRODUCT_SALE_ID) ?: ""
    }

    override val viewCallback: PKCompetitiveDelegate.Callback by lazy { PKCompetitiveDelegateCallback() }

    override fun getApiObservable(id: String): Observable<PKCompetitiveInfo> {
        return API.LOGIC.getPKCompetitiveInfo(id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.setStatusBarLightMode(requireActivity())
    }

    /**
     * Takes all of its behaviour from CommonDelegateCallbackImpl, because
     * PKCompetitiveDelegate.Callback adds no methods.
     */
    private inner class PKCompetitiveDelegateCallback : CommonDelegateCallbackImpl(), PKCompetitiveDelegate.Callback
}
