/*
 * Loads the current user's profile through getMe and lets the user change the avatar, a text field
 * and the gender. Avatar changes go through an operation dialog. It offers a large-image view when
 * an avatar exists, or picks one photo, crops it and uploads it through updateAvatarProxy, which
 * updates both the view and UserManager. Text field edits open the common text editor, and a
 * non-null commit result triggers a full refresh. Gender changes are sent as the "sex" field and
 * only update the view.
 */
package com.obrinor.business.ui.me

import android.app.Activity
import android.net.Uri
import com.kelin.okpermission.OkActivityResult
import com.kelin.photoselector.PhotoSelector
import com.kelin.photoselector.model.toUri
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.decoupler.CommonTextEditorDeCoupler
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.typemodel.Gander
import com.obrinor.business.util.PhotoUtil
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import io.reactivex.Observable
import java.io.File

/**
 * 用户信息修改界面：头像、昵称和性别
 */
class ProfileEditorFragment : CommonFragmentPresenter<ProfileEditorDelegate, ProfileEditorDelegate.Callback, Any, UserProfile, UserProfile>() {

    /**
     * The request id carries no data; every load simply calls getMe.
     */
    override val initialRequestId get() = CommonFragmentPresenter.defaultAny

    override fun getApiObservable(id: Any): Observable<UserProfile> = API.AUTH.getMe()

    override val viewCallback: ProfileEditorDelegate.Callback by lazy { ProfileEditorDelegateCallback() }

    /**
     * On success the cropped local file is shown at once, while the url returned by the upload is
     * stored in UserManager.
     */
    private val updateAvatarProxy by lazy {
        ProxyFactory.createIdProxy(ProfileEditorFragmentUpdateAvatarClosure).bind(this)
            .onSuccess { file, url ->
                viewDelegate?.updateAvatar(file)
                UserManager.instance.updateAvatar(url)
            }
    }

    /**
     * 裁剪选中的图片并上传为新头像。
     */
    fun cropAvatar(uri: Uri) {
        // The upload starts from the crop callback with the cropped file, not with the uri that
        // was picked.
        PhotoUtil.startCrop(requireActivity(), uri) { file ->
            updateAvatarProxy.progress(requireActivity()).request(file)
        }
    }

    inner class ProfileEditorDelegateCallback : CommonDelegateCallbackImpl(), ProfileEditorDelegate.Callback {

        val fragment: ProfileEditorFragment get() = this@ProfileEditorFragment

        override fun onChangeAvatar() {
            // big_image is listed only when the loaded profile has a non-blank avatar; with no
            // avatar the dialog offers only album.
            val operations = listOfNotNull(
                getString(R.string.big_image).takeUnless { initialData?.avatar.isNullOrBlank() },
                getString(R.string.album)
            )
            StyleHelper.showOperationDialog(requireActivity(), null, operations.toTypedArray(), ProfileEditorFragmentProfileEditorDelegateCallbackOnChangeAvatarClosure(this))
        }

        override fun onModifyTestField(fieldName: Int, realName: String, fieldValue: String?, inputHint: String?, maxLength: Int) {
            // A null inputHint becomes an empty string, the minimum length of 1 rules out an empty
            // value, and the committed text is sent as the value of field realName.
            Navigator.jumpToCommonTextEditorPage(requireActivity(), fieldName, object : CommonTextEditorDeCoupler<Boolean>(fieldValue, inputHint ?: "") {
                override val minInputLength: Int get() = 1

                override val maxInputLength: Int get() = maxLength

                override fun getApiObservable(id: String): Observable<Boolean> = API.AUTH.updateProfileTestField(realName, id)

                override fun onCommitSuccess(activity: Activity, data: Boolean) {
                    // The Boolean is handed back as the page result; the closure refreshes
                    // whenever a non-null result arrives.
                    OkActivityResult.setResultData(activity, data)
                }
            }, ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyTestFieldClosure(this))
        }

        override fun onModifyGander() {
            StyleHelper.showOperationDialog(requireActivity(), null, arrayOf(Gander.MEN, Gander.WOMEN), ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyGanderClosure(this))
        }
    }
}

class ProfileEditorFragmentProfileEditorDelegateCallbackOnChangeAvatarClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (String) -> Unit {
    override fun invoke(operation: String) {
        // The choice is matched by its display string; this branch can only be reached when the
        // dialog offered big_image, which requires a non-blank avatar in initialData.
        if (operation == callback.fragment.getString(R.string.big_image)) {
            Navigator.jumpToPhotoOrFileViewPage(callback.fragment.requireActivity(), callback.fragment.initialData!!.avatar!!)
        } else {
            // A null photo is ignored; the picked file path is turned into a Uri through
            // AppModule.context before cropping.
            PhotoSelector.openPhotoSelectorSingle(callback.fragment) { photo ->
                photo?.also { photo ->
                    val uri = File(photo.uri).toUri(AppModule.context)
                    callback.fragment.cropAvatar(uri)
                }
            }
        }
    }
}

class ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyGanderClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (Gander) -> Unit {
    override fun invoke(gander: Gander) {
        // The Pair carries both the field name and the gender, so onSuccess can read the chosen
        // gender back from the request; the server gets the gender's code under "sex".
        ProxyFactory.createIdProxy { it: Pair<String, Gander> -> API.AUTH.updateProfileTestField(it.first, it.second.code) }
                .progress(callback.fragment.requireActivity())
                .onSuccess { req, _ ->
                    callback.fragment.viewDelegate?.updateGander(req.second)
                }
                .onFailed { _, _ ->
                    ToastUtil.showErrorToast(callback.fragment.getString(R.string.operation_failed))
                }
                .request("sex" to gander)
    }
}

class ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyTestFieldClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        // Null means the editor closed without committing; any non-null value reloads the profile
        // with refreshData(true).
        if (result != null) {
            callback.fragment.refreshData(true)
        }
    }
}

/**
 * Shared by the lazy avatar proxy; the Observable emits the uploaded avatar's url.
 */
object ProfileEditorFragmentUpdateAvatarClosure : (File) -> Observable<String> {
    override fun invoke(file: File): Observable<String> {
        return API.AUTH.upgradeAvatar(file)
    }
}
