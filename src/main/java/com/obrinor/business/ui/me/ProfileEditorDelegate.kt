/*
 * View layer of the profile editor page. On bind it registers the avatar, nickname and gender rows
 * for clicks and fills in the avatar, nickname and phone from UserManager's cached user, so values
 * appear before any request returns. setInitialData later overwrites those values and also sets
 * the gender. Row clicks go to Callback, and the nickname click passes the row's current value,
 * its hint and an 8-character limit. updateAvatar and updateGander let the presenter refresh one
 * field after an edit without rendering the whole profile again.
 */
package com.obrinor.business.ui.me

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.typemodel.Gander
import com.obrinor.business.util.UserManager
import com.obrinor.business.util.fileAvatar
import com.obrinor.business.util.netWorkAvatar
import com.obrinor.domainimpl.getFormatToMobile
import java.io.File

/**
 * 用户信息修改界面的页面层(View层)代理
 */
class ProfileEditorDelegate : CommonViewDelegate<ProfileEditorDelegate.Callback, UserProfile>() {

    override val rootLayoutId: Int get() = R.layout.fragment_profile_editor

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        val needClickViews = arrayOf(
            containerView.findViewById<FormView>(R.id.fvAvatar),
            containerView.findViewById<FormView>(R.id.fvNickname),
            containerView.findViewById<FormView>(R.id.fvGander)
        )
        bindClickEvent(*needClickViews)
        // Gender is not filled here; it shows only after setInitialData or updateGander runs.
        UserManager.instance.user.apply {
            containerView.findViewById<AppCompatImageView>(R.id.ivAvatar).netWorkAvatar(avatar)
            updateNickname(nickName)
            containerView.findViewById<FormView>(R.id.fvPhoneNumber).setValue(mobile.getFormatToMobile())
        }
    }

    override fun setInitialData(data: UserProfile) {
        containerView.findViewById<AppCompatImageView>(R.id.ivAvatar).netWorkAvatar(data.avatar)
        updateNickname(data.nickName)
        updateGander(data.gander)
        containerView.findViewById<FormView>(R.id.fvPhoneNumber).setValue(data.mobile.getFormatToMobile())
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.fvAvatar -> viewCallback.onChangeAvatar()
            // Passes the label resource for display and the key "nickName" separately. The current
            // value and hint come from the row, and maxLength 8 limits the new input.
            R.id.fvNickname -> viewCallback.onModifyTestField(
                fieldName = R.string.nickname,
                realName = "nickName",
                fieldValue = containerView.findViewById<FormView>(R.id.fvNickname).value,
                inputHint = containerView.findViewById<FormView>(R.id.fvNickname).hint,
                maxLength = 8
            )
            R.id.fvGander -> viewCallback.onModifyGander()
        }
    }

    /**
     * Shows the avatar from a local file instead of a network address, without waiting for a new
     * profile.
     */
    fun updateAvatar(file: File) {
        containerView.findViewById<AppCompatImageView>(R.id.ivAvatar).fileAvatar(file)
    }

    private fun updateNickname(nickname: String?) {
        containerView.findViewById<FormView>(R.id.fvNickname).value = nickname
    }

    fun updateGander(gander: Gander?) {
        // A null gender shows the same text as UNKNOWN.
        containerView.findViewById<FormView>(R.id.fvGander).value = gander?.showText ?: Gander.UNKNOWN.showText
    }

    /**
     * The presenter implements these; each click branch in onViewClick calls exactly one.
     */
    interface Callback : CommonViewDelegateCallback {
        /**
         * 修改头像
         */
        fun onChangeAvatar()

        /**
         * 修改文本类型的字段
         */
        fun onModifyTestField(fieldName: Int, realName: String, fieldValue: String?, inputHint: String?, maxLength: Int)

        /**
         * 修改性别
         */
        fun onModifyGander()
    }
}
