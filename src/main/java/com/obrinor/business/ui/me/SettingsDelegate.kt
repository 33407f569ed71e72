/*
 * Shows the settings screen and turns taps on its rows and logout text into calls on a Callback
 * reached through the presenter. bindView registers eight views for clicks and fills the
 * cache-size and version labels. onViewClick then routes each tap by view id. Only cache clearing
 * is handled here, behind a confirmation dialog, after which the shown size is recomputed.
 */
package com.obrinor.business.ui.me

import android.app.Activity
import android.view.View
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.util.LocalCacheHelper
import com.obrinor.business.util.StyleHelper
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsDelegate : BaseViewDelegate<SettingsDelegate.Callback>() {
    override val rootLayoutId: Int = R.layout.fragment_settings

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        bindClickEvent(fvManageAccount, fvClearCache, fvUserAgreement,
                fvCheckUpgrade, fvNotification, fvPrivacyPolicy, fvAboutMe, tvLogout)
        updateLocalCacheSize()

        // Reads the installed versionName with flags 0 and prefixes "v", so versionName "2.1" is
        // shown as "v2.1".
        containerView.findViewById<FormView>(R.id.fvCheckUpgrade).setUnit("v${context.packageManager.getPackageInfo(context.packageName, 0).versionName}")
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.fvManageAccount -> viewCallback.onManageAccountItemClick()
            R.id.fvUserAgreement -> viewCallback.onCheckUserAgreement()
            R.id.fvPrivacyPolicy -> viewCallback.onCheckPrivacyPolicy()
            // The cast requires the delegate's context to be an Activity. Clearing runs only when
            // the user confirms, and the size is then re-read so the row reflects what remains.
            R.id.fvClearCache -> StyleHelper.showConfirmDialogOnSure(context as Activity, null, getString(R.string.are_sure_clear_cache)) {
                LocalCacheHelper.clearAllCache(context)
                updateLocalCacheSize()
            }
            R.id.fvCheckUpgrade -> viewCallback.onCheckUpgrade()
            R.id.fvAboutMe -> viewCallback.onJumpToAboutMe()
            R.id.fvNotification -> viewCallback.onSetNotification()
            R.id.tvLogout -> viewCallback.onLogout()
        }
    }

    // Called at bind time and after each confirmed clear.
    private fun updateLocalCacheSize() {
        val size = LocalCacheHelper.getTotalCacheSize(context)
        fvClearCache.setUnit(size)
    }

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {
        fun onManageAccountItemClick()
        fun onCheckUserAgreement()
        fun onCheckPrivacyPolicy()
        fun onCheckUpgrade()
        fun onJumpToAboutMe()
        fun onSetNotification()
        fun onLogout()
    }
}
