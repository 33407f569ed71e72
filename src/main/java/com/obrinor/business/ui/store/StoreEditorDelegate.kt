/*
 * Runs the store create/edit form. It keeps a mutable StoreDetailModel in step with the form
 * fields and passes address picking, organization picking and saving to the Callback. bindView
 * must run before the other methods, because they all look up views in containerView. Text edits,
 * picked addresses and organization changes write into store, then the confirm button is enabled
 * or disabled through store.canSave(oldStore). A switch copies the store address into the
 * logistics address.
 */
package com.obrinor.business.ui.store

import android.text.Editable
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.OrgListItem
import com.obrinor.business.domain.model.StoreAddress
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.util.UserManager
import com.obrinor.domainimpl.mapToMapPoint

class StoreEditorDelegate : BaseViewDelegate<StoreEditorDelegate.Callback>() {

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {
        fun onSelectOrg()
        fun onSelectStoreAddress(current: MapPoint?)
        fun onSelectLogisticsAddress(current: MapPoint?)
        fun onSaveStore(store: StoreDetailModel)
    }

    /**
     * Set only by setInitialData; while it is null the form is creating a new store, and canSave
     * gets null as its baseline.
     */
    private var oldStore: StoreDetailModel? = null
    /**
     * Single instance that every edit mutates; onSaveStore passes this same object to the
     * callback.
     */
    private val store = StoreDetailModel()

    override val rootLayoutId = R.layout.fragment_store_editor

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // New stores default to the current user's organization; setInitialData or onOrgSelected
        // replaces it later.
        val user = UserManager.instance.user
        store.orgId = user.orgId
        updateOrgName(user.orgName)
        containerView.findViewById<SwitchCompat>(R.id.scSwitcher).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val address = store.storeAddress
                if (address != null) {
                    // Copies only when the logistics address differs from the store address, so
                    // toggling the switch on again leaves matching addresses alone. Turning the
                    // switch off changes nothing.
                    if (store.logisticsAddress != address) {
                        // Copy the store address as the logistics address (type 2).
                        updateLogisticsAddress(StoreAddress(address.longitude, address.latitude, address.address.toNoNull(), 2), true)
                    }
                } else {
                    // Passing null only clears the logistics field text, because
                    // updateLogisticsAddress adds nothing to addressList for null.
                    updateLogisticsAddress(null, true)
                }
            }
        }
        bindClickEvent(containerView.findViewById<FormView>(R.id.fvOrgName), containerView.findViewById<FormView>(R.id.fvStoreAddress), containerView.findViewById<FormView>(R.id.fvLogisticsAddress), containerView.findViewById<Button>(R.id.btnConfirm))
        // One listener serves all four text fields and picks the target property by view id. Every
        // keystroke then re-checks whether saving is allowed.
        val textUpdateListener: (FormView, Editable) -> Unit = { formView, text ->
            when (formView.id) {
                R.id.fvStoreName -> store.name = text.toString()
                R.id.fvBossName -> store.bossName = text.toString()
                R.id.fvContactName -> store.contactName = text.toString()
                R.id.fvContactMobile -> store.contactMobile = text.toString()
            }
            checkCondition()
        }
        containerView.findViewById<FormView>(R.id.fvStoreName).setAfterTextChangedListener(textUpdateListener)
        containerView.findViewById<FormView>(R.id.fvBossName).setAfterTextChangedListener(textUpdateListener)
        containerView.findViewById<FormView>(R.id.fvContactName).setAfterTextChangedListener(textUpdateListener)
        containerView.findViewById<FormView>(R.id.fvContactMobile).setAfterTextChangedListener(textUpdateListener)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Passes the current address as a MapPoint so the picker can start there, or null if
            // none is set yet.
            R.id.fvStoreAddress -> viewCallback.onSelectStoreAddress(store.storeAddress?.mapToMapPoint())
            R.id.fvLogisticsAddress -> viewCallback.onSelectLogisticsAddress(store.logisticsAddress?.mapToMapPoint())
            R.id.btnConfirm -> viewCallback.onSaveStore(store)
            R.id.fvOrgName -> viewCallback.onSelectOrg()
        }
    }

    /**
     * Fills the form for editing. oldStore is assigned first so later canSave checks compare
     * against the loaded store.
     */
    internal fun setInitialData(data: StoreDetailModel) {
        oldStore = data
        updateOrgName(data.parent?.name)
        containerView.findViewById<FormView>(R.id.fvStoreName).setValue(data.name)
        containerView.findViewById<FormView>(R.id.fvBossName).setValue(data.bossName)
        containerView.findViewById<FormView>(R.id.fvContactName).setValue(data.contactName)
        containerView.findViewById<FormView>(R.id.fvContactMobile).setValue(data.contactMobile)
        // The addresses go into addressList through the update methods. The default
        // checkCondition=false leaves the button state unchanged here.
        updateStoreAddress(data.storeAddress)
        updateLogisticsAddress(data.logisticsAddress)
        containerView.findViewById<Button>(R.id.btnConfirm).text = getString(R.string.confirm_modify)
        // Scalar fields are copied by hand because store is a separate instance, not the loaded
        // object.
        store.id = data.id
        store.orgId = data.orgId
        store.name = data.name
        store.bossName = data.bossName
        store.contactName = data.contactName
        store.contactMobile = data.contactMobile
    }

    private fun updateOrgName(orgName: String?) {
        containerView.findViewById<FormView>(R.id.fvOrgName).setValue(orgName)
    }

    private fun checkCondition() {
        containerView.findViewById<Button>(R.id.btnConfirm).isEnabled = store.canSave(oldStore)
    }

    internal fun updateStoreAddress(address: StoreAddress?, checkCondition: Boolean = false) {
        containerView.findViewById<FormView>(R.id.fvStoreAddress).setValue(address?.address)
        if (address != null) {
            // Replaces any entry of the same type, so these methods keep at most one address per
            // type in addressList.
            store.addressList.removeAll { it.type == address.type }
            store.addressList += address
        }
        // Clears the "same as store" switch whenever the two addresses no longer match.
        if (address != store.logisticsAddress) {
            containerView.findViewById<SwitchCompat>(R.id.scSwitcher).isChecked = false
        }
        if (checkCondition) {
            checkCondition()
        }
    }

    internal fun updateLogisticsAddress(address: StoreAddress?, checkCondition: Boolean = false) {
        containerView.findViewById<FormView>(R.id.fvLogisticsAddress).setValue(address?.address)
        if (address != null) {
            store.addressList.removeAll { it.type == address.type }
            store.addressList += address
        }
        // Same rule from the other side: a logistics address unlike the store address turns the
        // switch off.
        if (address != store.storeAddress) {
            containerView.findViewById<SwitchCompat>(R.id.scSwitcher).isChecked = false
        }
        if (checkCondition) {
            checkCondition()
        }
    }

    fun onOrgSelected(org: OrgListItem) {
        // Only the organization id is stored; showText is only displayed.
        store.orgId = org.id
        updateOrgName(org.showText)
        checkCondition()
    }

}
