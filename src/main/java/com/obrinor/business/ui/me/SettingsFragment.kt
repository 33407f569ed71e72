/*
 * Presenter for a settings screen. The view delegate reports taps through a Callback, and each
 * handler opens another page, starts an update check, or asks for confirmation before logging out.
 */
package com.obrinor.business.ui.me

import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.util.ApkUpdateHelper
import com.obrinor.business.util.StyleHelper

class SettingsFragment : BaseFragmentPresenter<SettingsDelegate, SettingsDelegate.Callback>() {

    /**
     * Created on the first upgrade tap, then reused for later checks.
     */
    private val updateChecker by lazy {

        ApkUpdateHelper()
    }

    override val viewCallback: SettingsDelegate.Callback by lazy { SettingsDelegateCallback() }

    /**
     * Inner class so the handlers can use the fragment's requireActivity and getString, which
     * throw if the fragment is not attached.
     */
    private inner class SettingsDelegateCallback : SettingsDelegate.Callback {

        override fun onManageAccountItemClick() {
            Navigator.jumpToManageAccountPage(requireActivity())
        }

        override fun onCheckUserAgreement() {
            // The web page's address comes from the current environment, and its title comes from
            // a string resource.
            Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().USER_AGREEMENT_URL, getString(R.string.user_agreement))
        }

        override fun onCheckPrivacyPolicy() {
            Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().PRIVACY_POLICY_URL, getString(R.string.privacy_policy))
        }

        override fun onCheckUpgrade() {
            updateChecker.checkUpdate(false)
        }

        override fun onJumpToAboutMe() {
            Navigator.jumpToAboutMePage(requireActivity())
        }

        override fun onSetNotification() {
            Navigator.jumpToNotificationSettingsPage(requireActivity())
        }

        override fun onLogout() {
            // Logging out runs only after the user confirms in the dialog.
            StyleHelper.showConfirmDialogOnSure(requireActivity(), getString(R.string.logout2), getString(R.string.logout_tip)) {
                AppModule.logOut(false)
            }
        }

    }

}
