/*
 * Presenter for the "me" screen that connects MeDelegate to data loading and navigation. The
 * initial request loads the profile from the AUTH API when a user is logged in, or otherwise emits
 * the empty profile, and the delegate renders whichever one arrives. On each real resume it also
 * turns on light status bar mode and passes UserManager's cached user to the delegate, so changes
 * made on other pages appear when the user returns. MeDelegateCallback turns the delegate's clicks
 * into page jumps, a logout confirmation and an update check.
 */
package com.obrinor.business.ui.me

import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.util.ApkUpdateHelper
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import io.reactivex.Observable

/**
 * 用户信息界面，可编辑用户的一些信息
 */
class MeFragment : CommonFragmentPresenter<MeDelegate, MeDelegate.Callback, Any, UserProfile, UserProfile>() {

    /**
     * Created on the first upgrade check and reused after that.
     */
    private val updateChecker: ApkUpdateHelper by lazy {
        ApkUpdateHelper()
    }

    override val initialRequestId get() = CommonFragmentPresenter.defaultAny

    override val saveDelegate get() = true

    override fun onRealResume() {
        super.onRealResume()
        StatusBarHelper.setStatusBarLightMode(requireActivity())
        // Skipped while viewDelegate is null; otherwise it renders the cached user, which may
        // differ from the last API result.
        viewDelegate?.setInitialData(UserManager.instance.user)
    }

    /**
     * Without a logged-in user no network call is made; the shared empty profile is emitted, so
     * the delegate shows its logged-out form.
     */
    override fun getApiObservable(id: Any) =  if (UserManager.instance.hasUser) API.AUTH.getMe() else Observable.just(UserProfile.emptyInstance)

    override val viewCallback: MeDelegate.Callback get() = callback

    /**
     * Created once, so viewCallback returns the same instance every time.
     */
    private val callback by lazy {  MeDelegateCallback() }

    private inner class MeDelegateCallback : CommonDelegateCallbackImpl(), MeDelegate.Callback {
        override fun onOpenSettingsPage() {
            Navigator.jumpToSettingsPage(requireActivity())
        }

        override fun onModifyUserProfile() {
            Navigator.jumpToUserProfileEditorPage(requireActivity())
        }

        override fun onLogout() {
            StyleHelper.showConfirmDialogOnSure(
                context = requireActivity(),
                title = getString(R.string.logout2),
                msg = getString(R.string.logout_tip)
            ) {
                // Runs only after the user confirms in the dialog.
                AppModule.logOut(false)
            }
        }

        override fun onCheckUpgrade() {
            updateChecker.checkUpdate(false)
        }

        override fun onJumpToAboutMe() {
            Navigator.jumpToAboutMePage(requireActivity())
        }

        override fun onCheckUserAgreement() {
            // The address comes from the current environment config and opens in the common web
            // page under the agreement title.
            Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().USER_AGREEMENT_URL, getString(R.string.user_agreement))
        }

        override fun onCheckPrivacyPolicy() {
            Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().PRIVACY_POLICY_URL, getString(R.string.privacy_policy))
        }

        override fun onSetNotification() {
            Navigator.jumpToNotificationSettingsPage(requireActivity())
        }

        override fun onManageAccountItemClick() {
            Navigator.jumpToManageAccountPage(requireActivity())
        }
    }
}
