/*
 * Creates or edits a store; the optional StoreDetailModel from setInitStore fills the view and
 * chooses the success toast. The organisation, the store address and the logistics address are
 * picked on separate pages through Navigator. Each page returns to a small function object that
 * ignores null results and passes the choice to the view delegate. Saving sends the model from the
 * view through saveStoreProxy, which is bound to viewLifecycleOwner and closes the activity on
 * success.
 */
package com.obrinor.business.ui.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.decoupler.OrgSearchDeCoupler
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.OrgListItem
import com.obrinor.business.domain.model.PoiListItem
import com.obrinor.business.domain.model.StoreAddress
import com.obrinor.business.domain.model.StoreDetailModel

/**
 * 创建和修改门店
 */
class StoreEditorFragment : BaseFragmentPresenter<StoreEditorDelegate, StoreEditorDelegate.Callback>() {

    companion object {
        private const val KEY_INIT_STORE = "key_init_store"

        /**
         * A null store means the screen built from this intent creates a new store.
         */
        fun setInitStore(intent: Intent, store: StoreDetailModel?) {
            intent.putExtra(KEY_INIT_STORE, store)
        }
    }

    /**
     * Null when the argument is absent or has another type; null selects create mode and
     * create_success.
     */
    private val initStore: StoreDetailModel? by lazy { arguments?.getSerializable(KEY_INIT_STORE) as? StoreDetailModel }

    /**
     * One OrgSearchDeCoupler per fragment, reused by every organisation selection.
     */
    private val orgSelectorDeCoupler by lazy(StoreEditorFragmentOrgSelectorDeCouplerClosure2)

    private val saveStoreProxy: IdDataProxy<StoreDetailModel, Boolean> by lazy(StoreEditorFragmentSaveStoreProxyClosure2)

    override val viewCallback: StoreEditorDelegate.Callback by lazy { StoreEditorDelegateCallback() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound in onViewCreated so the success handler is set before onSaveStore can send a
        // request.
        saveStoreProxy.bind(viewLifecycleOwner).onSuccess { _, _ ->
            ToastUtil.showSuccessToast(if (initStore == null) R.string.create_success else R.string.modify_success)
            finishActivity()
        }
    }

    override fun onViewDelegateBound(vd: StoreEditorDelegate) {
        super.onViewDelegateBound(vd)
        // The view is filled only when editing; creating starts from an empty form.
        initStore?.let { vd.setInitialData(it) }
    }

    inner class StoreEditorDelegateCallback : StoreEditorDelegate.Callback {

        val fragment: StoreEditorFragment
            get() = this@StoreEditorFragment

        override fun onSelectOrg() {
            Navigator.jumpToCommonTextSingleSelectorPage(
                requireActivity(), orgSelectorDeCoupler, StoreEditorFragmentStoreEditorDelegateCallbackOnSelectOrgClosure(this)
            )
        }

        /**
         * Both address pickers open the same map page with the current point; only the closure
         * differs, and it decides the address type and which view field is updated.
         */
        override fun onSelectStoreAddress(current: MapPoint?) {
            Navigator.jumpToMapAddressSelectorPage(
                requireActivity(), current, StoreEditorFragmentStoreEditorDelegateCallbackOnSelectStoreAddressClosure(this)
            )
        }

        override fun onSelectLogisticsAddress(current: MapPoint?) {
            Navigator.jumpToMapAddressSelectorPage(
                requireActivity(), current, StoreEditorFragmentStoreEditorDelegateCallbackOnSelectLogisticsAddressClosure(this)
            )
        }

        override fun onSaveStore(store: StoreDetailModel) {
            saveStoreProxy.progress(requireActivity()).request(store)
        }
    }
}

internal object StoreEditorFragmentOrgSelectorDeCouplerClosure2 : Function0<OrgSearchDeCoupler> {
    override operator fun invoke() = OrgSearchDeCoupler()
}

internal object StoreEditorFragmentSaveStoreProxyClosure2 : Function0<IdDataProxy<StoreDetailModel, Boolean>> {
    override operator fun invoke(): IdDataProxy<StoreDetailModel, Boolean> = ProxyFactory.createIdProxy { store: StoreDetailModel -> API.LOGIC.saveStore(store) }
}

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectLogisticsAddressClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<PoiListItem?, Unit> {
    override operator fun invoke(item: PoiListItem?) {
        // A null item means nothing was chosen, and the logistics address stays as it was.
        if (item != null) {
            // Type 2 marks a logistics address.
            callback.fragment.viewDelegate?.updateLogisticsAddress(StoreAddress(item.longitude, item.latitude, item.address, 2), true)
        }
    }
}

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectOrgClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<OrgListItem?, Unit> {
    override operator fun invoke(item: OrgListItem?) {
        if (item != null) {
            // A null item leaves the selected organisation unchanged.
            callback.fragment.viewDelegate?.onOrgSelected(item)
        }
    }
}

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectStoreAddressClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<PoiListItem?, Unit> {
    override operator fun invoke(item: PoiListItem?) {
        // A null item leaves the store address unchanged.
        if (item != null) {
            // Type 1 marks a store address.
            callback.fragment.viewDelegate?.updateStoreAddress(StoreAddress(item.longitude, item.latitude, item.address, 1), true)
        }
    }
}
