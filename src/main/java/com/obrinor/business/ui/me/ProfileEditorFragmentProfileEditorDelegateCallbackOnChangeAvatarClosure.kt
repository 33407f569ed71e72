package com.obrinor.business.ui.me

import com.kelin.photoselector.PhotoSelector
import com.kelin.photoselector.model.toUri
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import java.io.File

class ProfileEditorFragmentProfileEditorDelegateCallbackOnChangeAvatarClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it == callback.fragment.getString(R.string.big_image)) {
            Navigator.jumpToPhotoOrFileViewPage(callback.fragment.requireActivity(), callback.fragment.initialData!!.avatar!!)
        } else {
            PhotoSelector.openPhotoSelectorSingle(callback.fragment) { photo ->
                photo?.also { photo ->
                    val uri = File(photo.uri).toUri(AppModule.context)
                    callback.fragment.cropAvatar(uri)
                }
            }
        }
    }
}
