/*
 * Builds the "me" tab screen. On bind it moves the toolbar below the status bar, sets its title,
 * registers the tappable rows for clicks and shows the current local cache size. onViewClick
 * forwards most row clicks to a Callback that the owning presenter implements. Clearing the cache
 * is handled here instead, after a confirmation dialog, and the size is shown again afterwards.
 * setInitialData renders a UserProfile in either a logged-out form or with the user's avatar,
 * nickname and formatted mobile, and it shows the logout row only for a non-empty profile.
 */
package com.obrinor.business.ui.me

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.setVisibleOrGone
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.util.LocalCacheHelper
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.netWorkAvatar
import com.obrinor.domainimpl.getFormatToMobile

class MeDelegate : CommonViewDelegate<MeDelegate.Callback, UserProfile>() {

    override val rootLayoutId get() = R.layout.fragment_me

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Sets the toolbar's top margin to the status bar height so its content starts below the
        // status bar.
        containerView.findViewById<Toolbar>(R.id.my_awesome_toolbar).let { it.setMarginTop(StatusBarHelper.getStatusBarOffsetPx(it.context)) }
        containerView.findViewById<TextView>(R.id.toolbar_center_title).text = getString(R.string.tab_me)
        val needClickViews = arrayOf(
            containerView.findViewById<TextView>(R.id.vUserInfoHotArea),
            containerView.findViewById<FormView>(R.id.fvManageAccount),
            containerView.findViewById<FormView>(R.id.fvClearCache),
            containerView.findViewById<FormView>(R.id.fvUserAgreement),
            containerView.findViewById<FormView>(R.id.fvCheckUpgrade),
            containerView.findViewById<FormView>(R.id.fvNotification),
            containerView.findViewById<FormView>(R.id.fvPrivacyPolicy),
            containerView.findViewById<FormView>(R.id.fvAboutMe),
            containerView.findViewById<TextView>(R.id.tvLogout)
        )
        // Only views passed here reach onViewClick, so a row left out of this array gets no
        // handling even if it has a branch below.
        bindClickEvent(*needClickViews)
        // Fills the cache row on first bind; the clear-cache confirmation fills it again.
        updateLocalCacheSize()

        // The upgrade row shows this fixed version text; it is not read from the installed
        // package.
        containerView.findViewById<FormView>(R.id.fvCheckUpgrade).setUnit("v1.0.0")
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.fvManageAccount -> viewCallback.onManageAccountItemClick()
            // This branch handles the click itself instead of calling the callback. The cast
            // requires the delegate's context to be an Activity, or it throws ClassCastException.
            R.id.fvClearCache -> StyleHelper.showConfirmDialogOnSure(
                context = context as Activity,
                title = null,
                msg = getString(R.string.are_sure_clear_cache)
            ) {
                LocalCacheHelper.clearAllCache(context)
                // Reads the size again so the row reflects the emptied cache.
                updateLocalCacheSize()
            }
            R.id.fvUserAgreement -> viewCallback.onCheckUserAgreement()
            R.id.fvCheckUpgrade -> viewCallback.onCheckUpgrade()
            R.id.fvAboutMe -> viewCallback.onJumpToAboutMe()
            R.id.fvNotification -> viewCallback.onSetNotification()
            R.id.fvPrivacyPolicy -> viewCallback.onCheckPrivacyPolicy()
            R.id.tvLogout -> viewCallback.onLogout()
            R.id.vUserInfoHotArea -> viewCallback.onModifyUserProfile()
        }
    }

    /**
     * Puts the text returned by LocalCacheHelper.getTotalCacheSize into the clear-cache row's unit
     * slot.
     */
    private fun updateLocalCacheSize() {
        containerView.findViewById<FormView>(R.id.fvClearCache).setUnit(
            LocalCacheHelper.getTotalCacheSize(context)
        )
    }

    /**
     * 通知子类初始化数据， 这里返回的就是通过请求获得的数据，子类中通过这个方法把数据设置到UI上展示给
     * 用户
     */
    override fun setInitialData(data: UserProfile) {
        // An empty profile means logged out: the default avatar, the login text in place of a
        // name, and the mobile line hidden.
        if (data.isEmpty()) {
            containerView.findViewById<AppCompatImageView>(R.id.ivAvatar).setImageResource(R.drawable.avatar_default)
            containerView.findViewById<TextView>(R.id.tvUserName).text = getString(R.string.login)
            containerView.findViewById<TextView>(R.id.tvUserMobile).visibility = View.GONE
        } else {
            containerView.findViewById<AppCompatImageView>(R.id.ivAvatar).netWorkAvatar(data.avatar)
            containerView.findViewById<TextView>(R.id.tvUserName).text = data.nickName
            containerView.findViewById<TextView>(R.id.tvUserMobile).apply {
                visibility = View.VISIBLE
                text = data.mobile.getFormatToMobile()
            }
        }
        // The logout row is visible only when a real profile is shown, and gone when it is empty.
        containerView.findViewById<TextView>(R.id.tvLogout).setVisibleOrGone(!data.isEmpty())
    }

    /**
     * The presenter implements these actions, and each click branch above calls one of them.
     */
    interface Callback : CommonViewDelegateCallback {
        fun onManageAccountItemClick()
        fun onJumpToAboutMe()
        fun onLogout()
        fun onCheckUserAgreement()
        fun onCheckPrivacyPolicy()
        fun onSetNotification()
        fun onCheckUpgrade()
        fun onOpenSettingsPage()
        fun onModifyUserProfile()
    }
}
